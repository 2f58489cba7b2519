// Stand-in for JCore BaseComponent: the base type of components registered with SdkFacade.registerComponent.
package cn.jiguang.sdk;

public abstract class BaseComponent {
}
