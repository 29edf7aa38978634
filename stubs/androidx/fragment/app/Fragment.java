// Stand-in for androidx.fragment.app.Fragment, which is not served here: it hands on to
// android.app.Fragment, which does the work.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
