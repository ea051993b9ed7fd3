/*
 * Registers four packages' binding mappers, by package name, into one merged mapper.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper("com.calvodex.pam360");
    addMapper("com.zoho.zennonix.analytics");
    addMapper("com.zoho.zennonix.appupdates");
    addMapper("com.zoho.zennonix.feedback");
  }
}
