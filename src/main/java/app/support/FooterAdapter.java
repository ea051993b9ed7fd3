/*
 * Static, stateless helpers that turn numeric crash-kind and size-mode codes into names, build
 * strings with StringBuilder, put fresh lists or tagged values into maps, and pair state objects
 * with wrapped ints through Kotlin's TuplesKt.to. The append helpers change the builder they are
 * given, and the list helpers change the map they are given.
 */
package app.support;

import androidx.recyclerview.widget.RecyclerView;

import com.google.crypto.tink.proto.KeyTemplate;

import app.data.NumberedValue;
import app.encoding.FieldInfo;
import app.navigation.DescriptorBuilder;
import app.state.IndexPair;
import app.state.IntHolder;
import app.state.IntValue;
import app.state.StateEntry;
import app.state.StateKey;
import app.state.StateSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.UInt;
import kotlin.ranges.IntRange;

public abstract class FooterAdapter {

  public static String crashKindName(int _int) {
    // Codes 1, 2 and 3 map to fatal, nonfatal and anr. Any other code reaches throw null, which
    // raises NullPointerException.
    switch (_int) {
      case 1:
        return "fatal";
      case 2:
        return "nonfatal";
      case 3:
        return "anr";
    }
    throw null;
  }

  // UInt + Int
  public static int addToUInt(UInt uint, int b) {
    // Adds b to the raw int inside the UInt and re-wraps it, so an overflowing sum wraps around as
    // Java int addition does.
    return UInt.constructor_impl(uint.unbox_impl() + b);
  }

  public static int endPlus(IntRange ir, int b) {
    // For the range 1..5 and b = 2, the result is 7.
    return ir.getEndInclusive().intValue() + b;
  }

  public static IntTag createIndexedValue(HashMap h, int i) {
    Collections.unmodifiableMap(new HashMap(h));
    return new IntTag(i);
  }

  public static NumberedValue createFbValue(HashMap h, int i) {
    Collections.unmodifiableMap(new HashMap(h));
    return new NumberedValue(i);
  }

  public static FieldInfo buildConfig(int i, DescriptorBuilder conf) {
    IntTag sc = new IntTag(i);
    // Creates the properties map on first use. The put then replaces any tag stored earlier under
    // FieldTag.class.
    if ((HashMap) conf.properties == null) {
      conf.properties = new HashMap();
    }
    ((HashMap) conf.properties).put(FieldTag.class, sc);
    String name = (String) conf.name;
    Map fields;
    if ((HashMap) conf.properties == null) {
      fields = Collections.emptyMap();
    } else {
      HashMap hashMap = (HashMap) conf.properties;
      // The FieldInfo gets a read-only copy, so later changes to conf.properties do not show
      // through it.
      fields = Collections.unmodifiableMap(new HashMap(hashMap));
    }
    return new FieldInfo(fields, name);
  }

  public static String appendRecyclerView(RecyclerView rv, StringBuilder a) {
    // Like the two helpers below, this returns the builder's whole contents, not only the appended
    // part.
    a.append(rv.C());
    return a.toString();
  }

  public static String appendTypeUrl(KeyTemplate kt, StringBuilder a) {
    a.append(kt.getTypeUrl());
    return a.toString();
  }

  public static String appendMessage(Exception e, StringBuilder a) {
    // A null message is appended as the text null.
    a.append(e.getMessage());
    return a.toString();
  }

  public static String concatWithChar(String a, char separator, String b) {
    return new StringBuilder(a).append(b).append(separator).toString();
  }

  public static String joinInts(String prefix, int i, int length, String separator) {
    // For prefix "size ", i = 3, length = 10 and separator "/", the result is "size 3/10".
    return new StringBuilder(prefix).append(i).append(separator).append(length).toString();
  }

  public static String joinIntsWithSuffix(String prefix, int first, int second, String separator,
      String suffix) {
    return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)
      .toString();
  }

  public static String concat(String a, String b) {
    return a + b;
  }

  public static String concatThree(String a, String b, String c) {
    return a + b + c;
  }

  /**
   * Changes the caller's builder as well as returning its full text.
   */
  public static String appendIntAndChar(StringBuilder builder, int i, char sp) {
    builder.append(i);
    builder.append(sp);
    return builder.toString();
  }

  public static StringBuilder builderOf(String st, String number, String sc) {
    return new StringBuilder(st).append(number).append(sc);
  }

  public static ArrayList newCopyOnWriteList(LinkedHashMap m, Object k) {
    // Any list already stored under k is replaced rather than reused. The caller fills the
    // returned list, which the map holds by reference.
    ArrayList al = new ArrayList();
    m.put(k, al);
    return al;
  }

  public static ArrayList createListMap(Map mm, Object key) {
    ArrayList al = new ArrayList();
    mm.put(key, al);
    return al;
  }

  public static HashMap singletonMap(Class c, NumberedValue val) {
    HashMap map = new HashMap();
    map.put(c, val);
    return map;
  }

  public static Map unmodifiableCopy(HashMap c) {
    // Wraps a fresh copy, so later changes to c are not reflected, and writes through the result
    // throw UnsupportedOperationException.
    return Collections.unmodifiableMap(new HashMap(c));
  }

  public static Pair unmodifiablenpsd(int val, int anus, Integer i) {
    return TuplesKt.to(new IndexPair(val, anus), i);
  }

  public static Pair unmodifiableNewAnr(int val, StateKey conf) {
    return TuplesKt.to(conf, new IntHolder(val));
  }

  public static Pair unmodifiableNAnr(int val, StateEntry conf) {
    return TuplesKt.to(conf, new IntValue(val));
  }

  public static Pair uNAnr(int val, StateSlot conf) {
    return TuplesKt.to(conf, new IntHolder(val));
  }

  public static void artTestMethodThree(HashMap c) {
    Collections.unmodifiableMap(new HashMap(c));
  }

  public static String sizeModeName(int _int) {
    // Codes 1 to 4 give Wrap, Fixed, Expand and MatchParent. Any other code returns the
    // four-letter string null, not a null reference.
    switch (_int) {
      case 1:
        return "Wrap";
      case 2:
        return "Fixed";
      case 3:
        return "Expand";
      case 4:
        return "MatchParent";
    }
    return "null";
  }

}
