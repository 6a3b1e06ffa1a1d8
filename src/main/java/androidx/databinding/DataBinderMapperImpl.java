package androidx.databinding;

/**
 * The mapper DataBindingUtil creates at start: it merges the app's own layout mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garlano.teslakotlin.DataBinderMapperImpl());
    }
}
