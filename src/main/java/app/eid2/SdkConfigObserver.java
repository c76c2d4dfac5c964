/*
 * Copies three image settings from the server's response into the shared SdkSettings held by
 * ServiceLocator. Failures, errors and unsuccessful responses change nothing and are not reported.
 */
package app.eid2;

import app.core.SdkSettings;
import app.eid.ServiceLocator;

import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.Response;

public final class SdkConfigObserver implements Observer<Object> {

	/**
	 * Completion, subscription and errors are all ignored.
	 */
	@Override
	public final void onComplete() {
	}

	@Override
	public final void onSubscribe(Disposable d) {
	}

	@Override
	public final void onNext(Object t) {
		// The observable must emit retrofit Response objects, or this cast throws.
		Response response = (Response) t;
		// A successful response with a body carries the server's SDK settings; values it leaves
		// out keep the session's defaults.
		if (response.isSuccessful() && response.body() != null) {
			Gson gson = new Gson();
			// The body's runtime type is not known here, so it is turned into a JSON tree and read
			// back as SdkSettings. Matching is by field name.
			SdkSettings received = gson.fromJson(gson.toJsonTree(response.body()), SdkSettings.class);
			SdkSettings settings = ServiceLocator.getInstance().settings;
			// Only these three fields are copied, and all other settings stay as they were.
			settings.cardMegaPixels = received.cardMegaPixels;
			settings.signatureMegaPixels = received.signatureMegaPixels;
			settings.imageQuality = received.imageQuality;
		}
	}

	@Override
	public final void onError(Throwable e) {
	}
}
