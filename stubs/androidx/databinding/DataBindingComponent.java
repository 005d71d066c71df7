// Stand-in for the interface the data-binding compiler generates per app (it is in no served artifact).
// The app has no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
