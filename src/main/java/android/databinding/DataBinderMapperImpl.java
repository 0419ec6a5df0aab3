package android.databinding;

/**
 * Written by the data binding compiler in a real build. DataBindingUtil creates it by name
 * (new android.databinding.DataBinderMapperImpl()), so it must live in this package.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brivaren.lite.app.DataBinderMapperImpl());
    }
}
