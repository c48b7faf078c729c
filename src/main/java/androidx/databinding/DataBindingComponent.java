package androidx.databinding;

/**
 * Build-generated class (the Android Gradle plugin writes it into every data-binding app; this
 * project has no such plugin, so it is kept here). The app declares no binding adapters, so the
 * component has no getters.
 */
public interface DataBindingComponent {
}
