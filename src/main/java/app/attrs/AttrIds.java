package app.attrs;

/**
 * Abstract holder for one static id array; never instantiated directly.
 */
public abstract class AttrIds {

  // Attribute resource ids: framework ids first, then the app's own.
  public static final int[] ids = {
    16842948,
    16842987,
    16842993,
    2130969128,
    2130969129,
    2130969130,
    2130969131,
    2130969132,
    2130969343,
    2130969676,
    2130969753,
    2130969774,
  };

}
