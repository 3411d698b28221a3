// Stand-in for the androidx data-binding runtime, which no registry here serves: the class the
// data-binding compiler would generate for the app, through which DataBindingUtil finds the
// app's mapper; its collectDependencies (the uisdk and baseAdapters mappers) come with it.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.dallatia.camviewplus.tv.DataBinderMapperImpl());
    }
}
