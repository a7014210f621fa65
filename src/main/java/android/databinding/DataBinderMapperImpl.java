package android.databinding;

/**
 * The mapper DataBindingUtil loads by name: it merges the app module's mapper, which brings in its
 * own dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Layouts of the app module resolve to their binding classes only through this added mapper.
    addMapper(new com.mitatia.dictacam.DataBinderMapperImpl());
  }
}
