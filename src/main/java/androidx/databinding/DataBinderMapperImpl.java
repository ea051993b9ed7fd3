package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.calvodex.pam360.DataBinderMapperImpl());
    addMapper(new com.zoho.zennonix.analytics.DataBinderMapperImpl());
    addMapper(new com.zoho.zennonix.appupdates.DataBinderMapperImpl());
    addMapper(new com.zoho.zennonix.feedback.DataBinderMapperImpl());
  }
}
