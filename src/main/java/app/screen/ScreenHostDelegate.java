package app.screen;

import ag.e0_2;
import ag.k_2;

import android.app.Activity;

import gg.i_2;

import vg.t_2;
import vg.v_2;

import wg.d_2;

/**
 * The constructor leaves settings null, so setSettings must run before C() or v(), which both read
 * it and would otherwise throw NullPointerException.
 */
public class ScreenHostDelegate extends t_2 {

	private fh.c_2 factory;
	private k_2 settings;

	public ScreenHostDelegate(Activity activity, fh.c_2 factory) {
		super(
				activity,
				"" + i_2.a(),
				new v_2(activity),
				new e0_2(),
				new d_2(activity));
		this.factory = factory;
	}

	@Override
	public String C() { return (String) settings.a.d(); }

	@Override
	public void i0(String s) {
	}

	@Override
	public fh.b_2 v() {
		String url = (String) settings.b.d();
		String color = (String) settings.a.d();
		return factory.a(A(), url, color);
	}

	@Override
	public void X() {
		((fh.b_2) H()).D(fg.a_2.Background);
		super.X();
	}

	/**
	 * E runs before and C after the superclass Y, both with the same Background value.
	 */
	@Override
	public void Y() {
		((fh.b_2) H()).E(fg.a_2.Background);
		super.Y();
		((fh.b_2) H()).C(fg.a_2.Background);
	}

	public k_2 getSettings() {
		return settings;
	}

	public void setSettings(k_2 settings) {
		this.settings = settings;
	}
}
