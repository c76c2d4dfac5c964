package app.eid2;

import retrofit2.f0_2;

import tk.g_2;

import wk.b_2;

public final class ResponseObserver implements g_2 {

	/**
	 * Completion, subscription and errors are all ignored.
	 */
	@Override
	public final void a() {
	}

	@Override
	public final void b(b_2 d) {
	}

	@Override
	public final void c(Object t) {
		f0_2 response = (f0_2) t;
		// A successful response with a non-null body ends in throw null, which raises
		// NullPointerException.
		if (response.e() && response.a() != null) {
			android.support.v4.media.session.b_2.a(response.a());
			throw null;
		}
	}

	@Override
	public final void onError(Throwable e) {
	}
}
