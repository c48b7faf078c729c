package androidx.databinding;

/**
 * Build-generated class (the Android Gradle plugin writes it into every data-binding app; this
 * project has no such plugin, so it is kept here). DataBindingUtil creates it and asks it for
 * bindings; it hands every request to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.example.aiphotoenhancer.boostart.DataBinderMapperImpl());
  }
}
