/*
 * Static helpers that build text from strings, numbers and objects, plus a few small Android
 * utilities for bundles, layout inflation, parcels and linear mapping. Most helpers either return
 * a new String or StringBuilder, or append to a StringBuilder the caller passes in. The methods
 * share no state and may be called in any order. Those that take a StringBuilder change it in
 * place, so any text already in it stays in front of what they add and appears in what they
 * return.
 */
package app.text.helpers;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.zalmefen.models.UrlConnectionFromField;

import app.network.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xmlpull.v1.XmlPullParser;

public class StringHelper {
    /**
     * Appends to the caller's list, so a repeated key becomes a separate entry rather than
     * replacing the earlier one.
     */
    public static void addUrlConnectionField(String key, String value, ArrayList<UrlConnectionFromField> fields) {
        fields.add(new UrlConnectionFromField(key, value));
    }

    public static void appendStringCharString(StringBuilder sb, String str, char c, String str2) {
        sb.append(str);
        sb.append(c);
        sb.append(str2);
    }

    public static void appendMapString(HashMap<?, ?> map, StringBuilder sb) {
        sb.append(map.toString());
        sb.toString();
    }

    public static float mapRange(float value, float origin, float scale, float offset) {
        // Scales the distance from origin and then shifts it. For example, value=5, origin=2, scale=10,
        // offset=1 gives 10*3+1 = 31.
        return (scale * (value - origin)) + offset;
    }

    /**
     * The inflater comes from the parent's context, while the new view is inflated against
     * container; with attachToRoot true, LayoutInflater returns container itself rather than the
     * inflated view.
     */
    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup container, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, container, attachToRoot);
    }

    public static int stringLengthOffset(String str, int i) {
        // String.valueOf turns a null argument into "null", so a null string still has a length:
        // "abc" with 2 gives 5, and null with 2 gives 6.
        return String.valueOf(str).length() + i;
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static StringBuilder buildStringBuilder(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    public static StringBuilder newBuilderFromPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static void concatLocal(String a, String b) {
        String combined = a + b;
    }

    public static Bundle createStringBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        // The parcel is recycled right after its binder is read, so the caller must not touch it
        // after this call.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    public static Float addBoxedFloat(Float f, float f2) {
        // f is unboxed before the addition, so a null f throws NullPointerException; the sum is
        // boxed again on return.
        return  f + f2;
    }

    public static String concatIntAndString(int number, String suffix) {
        // String concatenation, not addition. For example, 3 and "x" give "3x", and a null suffix
        // gives "3null".
        return number + suffix;
    }

    public static String concatStringAndInt(String prefix, int number) {
        return prefix + number;
    }

    public static String concatIntStringInt(int i, String str, int i2) {
        return new StringBuilder().append(i).append(str).append(i2).toString();
    }

    public static String concatIntAndStrings(int i, String str, String str2, String str3) {
        return new StringBuilder().append(i).append(str).append(str2).append(str3).toString();
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // The label is a leading space followed by the view, its adapter, its layout manager and
        // its context, each as toString text. A null adapter or layout manager shows as "null",
        // and the returned string includes whatever sb held before.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager()
                + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String appendClassName(Class<?> cls, StringBuilder sb, String str) {
        sb.append(cls.getName());
        sb.append(str);
        return sb.toString();
    }

    public static String concatStringAndLong(String str, long j) {
        return str + j;
    }

    public static String concatStringAndUri(String str, Uri uri) {
        return str + uri;
    }

    public static String concatStringFragment(String str, Fragment fragment, String str2) {
        return str + fragment + str2;
    }

    public static String concatStringAndClass(String str, Class<?> cls) {
        return str + cls;
    }

    public static String concatStringAndObject(String str, Object obj) {
        return str + obj;
    }

    public static String joinStrings(String str, String str2) {
        // Unlike concatPair, the StringBuilder constructor rejects a null first argument with
        // NullPointerException, while a null second argument is appended as "null".
        return new StringBuilder(str).append(str2).toString();
    }

    public static String concatThreeStrings(String str, String str4, String str5) {
        return str + str4 + str5;
    }

    public static String concatFourStrings(String str, String str2, String str3, String str4) {
        return str + str2 + str3 + str4;
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendDeviceInfo(StringBuilder sb, String path) {
        // The base URL from ApiUrls comes first and path is appended unchanged, so path must carry
        // any separator it needs.
        sb.append(ApiUrls.getEgoBaseUrl());
        sb.append(path);
        return sb.toString();
    }

    public static String appendStringAndChars(StringBuilder sb, String str, char c, char c2) {
        sb.append(str);
        sb.append(c);
        sb.append(c2);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser xmlPullParser, StringBuilder sb, String str) {
        // The parser's position description leads, followed by str, so the text points at where
        // parsing currently stands.
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(str);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    public static StringBuilder newBuilderWithIntAndString(String str, int i, String str3) {
        return new StringBuilder().append(str).append(i).append(str3);
    }

    public static StringBuilder newBuilderWithFields(String str, int i, String str2, int i4, String str5) {
        return new StringBuilder().append(str).append(i).append(str2).append(i4).append(str5);
    }

    public static void buildDebugString(int i, String str, String str2) {
        // i sets only the builder's initial capacity, not its content, so the text is just str
        // followed by str2.
        new StringBuilder(i).append(str).append(str2).toString();
    }

    public static void appendUriBuilder(Uri.Builder builder, StringBuilder sb) {
        sb.append(builder.toString());
        sb.toString();
    }
}
