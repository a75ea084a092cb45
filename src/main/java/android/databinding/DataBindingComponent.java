package android.databinding;

/**
 * What the data-binding compiler generates for this app. The bindings call only the static
 * adapters of ui.CustomBindingAdapter, so no adapter instance is asked of the component.
 */
public interface DataBindingComponent {
}
