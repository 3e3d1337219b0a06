/*
 * Converts dp to pixels, reports screen and display sizes from DisplayMetrics, and captures a view
 * into a bitmap. initScreenSize caches screen width, height and density in static fields on the
 * first size query, normalized to portrait. dpToPx(Context, float) reuses that cached density, so
 * its source depends on whether a size was queried first. The display methods and the other dp
 * conversions read fresh metrics on each call, and every method first lets the static trampoline
 * supply the result.
 */
package com.norvarel.framework.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.norvarel.framework.core.common.App;
import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;

public class ScreenUtil {

	/**
	 * Zero until initScreenSize runs; after that, width holds the shorter side.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static float density;
	public static MethodTrampoline sMethodTrampoline;

	public static int dpToPx(Context context, float dp) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 853, null, new Object[]{context, new Float(dp)},
					int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		// The 3.0 fallback applies only when no density is cached and no context is given.
		float densityPixel = 3.0f;
		if (density <= 0 && context != null) {
			densityPixel = context.getResources().getDisplayMetrics().density;
		} else if (density > 0) {
			densityPixel = density;
		}
		// Adding 0.5 before the int cast rounds halves up for positive input: 10 dp at density
		// 2.75 gives 27.5 + 0.5 = 28. The cast truncates toward zero for negatives, so -10 dp at
		// 2.0 gives -19.
		return (int) (dp * densityPixel + 0.5f);
	}

	public static int dpToPx(float dp) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 855, null, new Object[]{new Float(dp)}, int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		// Reads the application's density each time and ignores the cached field.
		final float scale = App.get().getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 858, null, new Object[]{context}, int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		// Fills the cache on the first call; later calls return the cached shorter side even after
		// rotation.
		initScreenSize(context);
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 859, null, new Object[]{context}, int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		initScreenSize(context);
		return screenHeight;
	}

	public static int getDisplayWidth(Context context) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 860, null, new Object[]{context}, int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		// Reads the current default display on every call, without caching or swapping to
		// portrait, so unlike getScreenWidth this follows orientation.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 861, null, new Object[]{context}, int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private static void initScreenSize(Context context) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(10, 865, null, new Object[]{context}, void.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return;
			}
		}
		// Recomputed only while either cached size is not positive, so the first successful call
		// fixes all three values for the life of the process.
		if (screenWidth <= 0 || screenHeight <= 0) {
			DisplayMetrics displayMetrics = context.getResources()
					.getDisplayMetrics();

			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			// 统一为竖屏方向的宽高
			if (screenWidth > screenHeight) {
				int temp = screenWidth;
				screenWidth = screenHeight;
				screenHeight = temp;
			}
			// Storing density here changes what dpToPx(Context, float) uses from then on.
			density = displayMetrics.density;
		}
	}

	/**
	 * 根据dpi算法转换
	 */
	public static int dpToPxByDpi(float value) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 866, null, new Object[]{new Float(value)}, int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}
		// A null context makes getResources fall back to system resources.
		return dpToPxByDpi(null, value);
	}

	/**
	 * 根据dpi算法转换
	 */
	public static int dpToPxByDpi(Context context, float value) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 867, null, new Object[]{context, new Float(value)},
					int.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Integer) patchResult.result;
			}
		}

		Resources instance = getResources(context);

		float densityDpi = instance.getDisplayMetrics().densityDpi;
		// Scales by densityDpi over DENSITY_DEFAULT (160): 10 at 480 dpi gives 10 * 3.0 + 0.5 =
		// 30.5, cast to 30.
		return (int) (value * (densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) + 0.5f);
	}

	public static Resources getResources(Context context) {
		MethodTrampoline trampoline = ScreenUtil.sMethodTrampoline;
		if (trampoline != null) {
			TrampolineResult patchResult = trampoline.invoke(9, 872, null, new Object[]{context}, Resources.class);
			if (patchResult.intercepted && !patchResult.passThrough) {
				return (Resources) patchResult.result;
			}
		}
		Resources resources = null;

		if (context == null) {
			// These are system resources, not the app's, so app-specific configuration is not
			// reflected.
			resources = Resources.getSystem();
		} else {
			resources = context.getResources();
		}

		return resources;
	}

	public interface ScreenCallBack {
		/**
		 * Called synchronously from PrintScreenThread.run with the view's drawing cache.
		 */
		void onScreenBitmapGet(Bitmap bitmap);
	}

	/**
	 * It starts no thread itself; run touches the view, so it has to be executed where that view
	 * may be used.
	 */
	public static class PrintScreenThread implements Runnable {
		public static MethodTrampoline sMethodTrampoline;
		private View rootView;
		private ScreenCallBack callable;

		public PrintScreenThread(View rootView, ScreenCallBack callable) {
			this.rootView = rootView;
			this.callable = callable;
		}

		@Override
		public void run() {
			MethodTrampoline trampoline = PrintScreenThread.sMethodTrampoline;
			if (trampoline != null) {
				TrampolineResult patchResult = trampoline.invoke(1, 875, this, new Object[0], void.class);
				if (patchResult.intercepted && !patchResult.passThrough) {
					return;
				}
			}
			// Hardware-accelerated views are switched to a software layer before the cache is
			// built, and the view stays on that layer after run returns.
			if (rootView.isHardwareAccelerated()) {
				rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			rootView.setDrawingCacheEnabled(true);
			rootView.setDrawingCacheBackgroundColor(Color.WHITE);
			rootView.buildDrawingCache();
			Bitmap bitmap = rootView.getDrawingCache();
			// The callback runs while the drawing cache is still enabled; disabling it on the next
			// line discards the cache, so the callback should finish with the bitmap or copy it
			// before returning.
			callable.onScreenBitmapGet(bitmap);
			rootView.setDrawingCacheEnabled(false);
		}
	}

}
