// Holds what androidx.databinding.ViewDataBinding.IncludedLayouts holds (that class is protected, so
// q5.h_2.i() hands these arrays on to a real one): a0() is setIncludes(), under either name.
package m0;

public final class b_2 {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public b_2(int bindingCount) {
        layouts = new String[bindingCount][];
        indexes = new int[bindingCount][];
        layoutIds = new int[bindingCount][];
    }

    public void a0(int index, String[] layouts, int[] indexes, int[] layoutIds) {
        this.layouts[index] = layouts;
        this.indexes[index] = indexes;
        this.layoutIds[index] = layoutIds;
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) { a0(index, layouts, indexes, layoutIds); }
}
