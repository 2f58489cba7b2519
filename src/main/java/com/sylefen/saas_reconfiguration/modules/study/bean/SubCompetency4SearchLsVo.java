/*
 * Tree node for competency search results: each node holds an id, a name, an icon and a parent
 * model id, and nests child nodes of the same type to any depth. A node with no children holds
 * null unless an empty list is set.
 */
package com.sylefen.saas_reconfiguration.modules.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCompetency4SearchLsVo implements Serializable
{

	private static final long serialVersionUID = -6107027256333237900L;
	
	/**
	 * Boxed Long, so an unset id is null rather than 0.
	 */
	private Long competencyId;
    
    private String competencyName;
    
    private String smallIcon;
    
    private String parentModelId;
    
    /**
     * Children of the same type; the getter returns this reference, so edits by a caller change
     * the tree in place.
     */
    private ArrayList<SubCompetency4SearchLsVo> subCompetency4SearchLs;

	/**
	 * Static accessor for the stream id; being static, it is not picked up as a bean property.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getSmallIcon()
	{
		return smallIcon;
	}

	public void setSmallIcon(String smallIcon)
	{
		this.smallIcon = smallIcon;
	}

	public Long getCompetencyId()
	{
		return competencyId;
	}

	public void setCompetencyId(Long competencyId)
	{
		this.competencyId = competencyId;
	}

	public String getCompetencyName()
	{
		return competencyName;
	}

	public void setCompetencyName(String competencyName)
	{
		this.competencyName = competencyName;
	}

	public String getParentModelId()
	{
		return parentModelId;
	}

	public void setParentModelId(String parentModelId)
	{
		this.parentModelId = parentModelId;
	}

	public ArrayList<SubCompetency4SearchLsVo> getSubCompetency4SearchLs()
	{
		return subCompetency4SearchLs;
	}

	public void setSubCompetency4SearchLs(ArrayList<SubCompetency4SearchLsVo> subCompetency4SearchLs)
	{
		this.subCompetency4SearchLs = subCompetency4SearchLs;
	}
    
    
    

}
