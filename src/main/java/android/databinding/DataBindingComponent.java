package android.databinding;

/** The binding component that the data-binding runtime hands to the bindings; this app needs none. */
public interface DataBindingComponent {
}
