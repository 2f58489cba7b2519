/*
 * Draws a seek bar as a thin, vertically centered strip: a translucent full-width background, the
 * buffered ranges, the played part, and then a thumb bitmap at the progress point. Buffered ranges
 * build up across draws in a cached Region, so separate buffered stretches stay visible. When the
 * width changes, onDraw hands a scale factor to drawSecondaryProgress, which rescales the Region
 * once.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.sylefen.manager_cps.R;

public class SeekBarExt extends SeekBar
{
    Paint secondaryPaint, progressPaint, backgroundPaint;
    private Bitmap thumbBitmap;

    /**
     * Bar thickness in pixels; for example, a view height of 40 puts the strip on rows 17 to 22.
     */
    int barHeight = 5;
    int lastWidth = 0;
    int lastHeight = 0;

    /**
     * Ratio of new width to old width. A value of 0 means no rescale is pending.
     */
    private float scale;
    private Region cachedRegion;
    /**
     * The buffered segment currently being extended; it is unioned into cachedRegion on each draw.
     */
    private Rect secondaryRect;
    private int lastSecondaryProgress = 0;

    public SeekBarExt (Context context)
    {
        super (context);
        initPaints ();
    }

    public SeekBarExt (Context context, AttributeSet attrs)
    {
        super (context, attrs);
        initPaints ();
    }

    public SeekBarExt (Context context, AttributeSet attrs, int defStyle)
    {
        super (context, attrs, defStyle);
        initPaints ();
    }

    private void initPaints ()
    {
        backgroundPaint = new Paint ();
        backgroundPaint.setColor (Color.parseColor ("#33ffffff"));

        secondaryPaint = new Paint ();
        secondaryPaint.setColor (Color.parseColor ("#888888"));

        progressPaint = new Paint ();
        progressPaint.setColor (Color.parseColor ("#cccccc"));

        thumbBitmap = BitmapFactory.decodeResource (getResources (), R.drawable.course_icon_point);
    }

    @SuppressLint ("DrawAllocation")
    @Override
    protected synchronized void onDraw (Canvas canvas)
    {
        // Skipped on the first draw, while lastWidth is still 0; a width change from 500 to 1000
        // gives a scale of 2.
        if (lastWidth != 0 && lastWidth != getWidth ())
        {
            scale = (float) getWidth () / lastWidth;
        }

        lastWidth = getWidth ();
        lastHeight = getHeight ();

        int startHeight = (lastHeight - barHeight) / 2;
        int endHeight = (lastHeight - barHeight) / 2 + barHeight;

        int max = getMax ();
        int progress = getProgress ();

        canvas.drawRect (new Rect (0, startHeight, lastWidth, endHeight), backgroundPaint);

        drawSecondaryProgress (canvas, lastWidth, startHeight, endHeight);

        canvas.drawRect (new Rect (0, startHeight, lastWidth * progress / max, endHeight), progressPaint);

        canvas.drawBitmap (thumbBitmap, lastWidth * progress / max, lastHeight / 2 - thumbBitmap.getHeight () / 2, null);
    }

    private void drawSecondaryProgress (Canvas canvas, int lastWidth, int startHeight, int endHeight)
    {
        // The view width changed: rescale the accumulated buffered region horizontally
        if (scale != 0)
        {
            Region region = getRegion (startHeight, endHeight);

            // Restarts the cache from a one-pixel sliver at the left edge and unions in each old
            // rectangle stretched by scale, so with scale 2 the span 100..200 becomes 200..400.
            cachedRegion = new Region (0, startHeight, 1, endHeight);

            RegionIterator regionIterator = new RegionIterator (region);

            Rect rect = new Rect ();

            while (regionIterator.next (rect))
            {
                rect.set ((int) (rect.left * scale), rect.top, (int) (rect.right * scale), rect.bottom);
                cachedRegion.op (rect, Region.Op.UNION);
            }

            scale = 0;
        }

        int secondaryProgress = getSecondaryProgress ();
        float secondaryRatio = (float) secondaryProgress / getMax ();

        // A gain of 0 to 2000 units counts as continued buffering. For example, with width 1000
        // and max 100000, a move from 10000 to 11500 pushes the right edge from x 100 to 115.
        if (secondaryProgress - lastSecondaryProgress >= 0 && secondaryProgress - lastSecondaryProgress <= 2000)
        {
            if (secondaryRect == null)
            {
                secondaryRect = new Rect (0, startHeight, (int) (lastWidth * secondaryRatio), endHeight);
            }

            secondaryRect.right = (int) (secondaryRatio * lastWidth);
        }
        else
        {
            // A drop, or a larger jump, starts a new segment as a one-pixel sliver at the new
            // position. Earlier segments stay in the cached region.
            if (secondaryRect != null)
            {
                secondaryRect.left = (int) (lastWidth * secondaryRatio);
                secondaryRect.right = (int) (secondaryRatio * lastWidth) + 1;
            }
        }

        // This is stored even when no rectangle exists yet, so a first value above 2000 adds
        // nothing until a later small gain creates the rectangle from x 0.
        lastSecondaryProgress = secondaryProgress;

        if (secondaryRect != null)
        {
            getRegion (startHeight, endHeight).op (secondaryRect, Region.Op.UNION);
        }

        drawRegion (canvas, getRegion (startHeight, endHeight), secondaryPaint);
    }

    /**
     * Fills each rectangle that the region breaks into, because a union of disjoint segments
     * cannot be drawn as a single Rect.
     */
    private static void drawRegion (Canvas canvas, Region region, Paint paint)
    {
        RegionIterator regionIterator = new RegionIterator (region);

        Rect r = new Rect ();

        while (regionIterator.next (r))
        {
            canvas.drawRect (r, paint);
        }
    }

    /**
     * The heights matter only when the region is first created; later calls return the existing
     * region unchanged.
     */
    private Region getRegion (int startHeight, int endHeight)
    {
        if (cachedRegion == null)
        {
            cachedRegion = new Region (0, startHeight, 1, endHeight);
        }

        return cachedRegion;
    }
}
