/*
 * Loads only Uri objects whose scheme is http or https. It turns each one into a request URL by
 * parsing its full string form with WebUrl.Builder and no base URL. Each input is cast to Uri
 * without a check, so any other type fails with ClassCastException.
 */
package unnamed;

import android.net.Uri;

public final class HttpUriLoader extends HttpFetcherBase {
    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri) obj;
        return KtIntrinsics.areEqual(uri.getScheme(), "http") || KtIntrinsics.areEqual(uri.getScheme(), "https");
    }

    @Override
    public final String uriToString(Object obj) {
        String uri = ((Uri) obj).toString();
        KtIntrinsics.checkNotNullExpressionValue(uri, "data.toString()");
        return uri;
    }

    @Override
    public final WebUrl toRequest(Object obj) {
        Uri uri = (Uri) obj;
        KtIntrinsics.checkNotNullParameter(uri, "<this>");
        String uriString = uri.toString();
        KtIntrinsics.checkNotNullParameter(uriString, "<this>");
        WebUrl.Builder builder = new WebUrl.Builder();
        builder.parse((WebUrl) null, uriString);
        return builder.build();
    }

    /**
     * The base class is built with null for its only argument.
     */
    protected HttpUriLoader() {
        super(null);
    }
}
