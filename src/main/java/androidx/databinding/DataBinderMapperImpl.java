package androidx.databinding;

/**
 * Normally generated per app build: the mapper that DataBindingUtil loads, joining this module's
 * mapper (which adds the libraries' mappers itself).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lorrevan.ubm.DataBinderMapperImpl());
    }
}
