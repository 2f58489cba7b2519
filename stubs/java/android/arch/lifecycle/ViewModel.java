// Stand-in for android.arch.lifecycle.ViewModel (lifecycle 1.1.1, not served): what support 28.0.0 calls.
package android.arch.lifecycle;

public abstract class ViewModel {
    protected void onCleared() {
    }
}
