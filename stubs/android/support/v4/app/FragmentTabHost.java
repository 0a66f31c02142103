package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * Stand-in for the support library's FragmentTabHost, which the served support-v4 r7 lacks:
 * a TabHost whose tabs show support Fragments in its tab content frame, one at a time.
 * Only what the product details screen calls is here.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {

	private final HashMap<String, Class<?>> tabClasses = new HashMap<String, Class<?>>();
	private final HashMap<String, Bundle> tabArgs = new HashMap<String, Bundle>();
	private Context context;
	private FragmentManager manager;
	private Fragment shown;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setup(Context context, FragmentManager manager) {
		setup();
		this.context = context;
		this.manager = manager;
		// A later setOnTabChangedListener replaces this one here; the library class stays
		// listening and forwards to it.
		setOnTabChangedListener(this);
	}

	public void addTab(TabHost.TabSpec spec, Class<?> fragmentClass, Bundle args) {
		tabClasses.put(spec.getTag(), fragmentClass);
		tabArgs.put(spec.getTag(), args);
		addTab(spec.setContent(this));
		// TabHost shows its first tab as it is added; where that did not reach the listener, the
		// first tab's fragment is shown here.
		if (shown == null) {
			onTabChanged(spec.getTag());
		}
	}

	/** The tab's own content is an empty view; the fragment fills the frame beside it. */
	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}

	@Override
	public void onTabChanged(String tag) {
		FragmentTransaction transaction = manager.beginTransaction();
		if (shown != null) {
			transaction.detach(shown);
		}
		shown = manager.findFragmentByTag(tag);
		if (shown == null) {
			shown = Fragment.instantiate(context, tabClasses.get(tag).getName(), tabArgs.get(tag));
			transaction.add(android.R.id.tabcontent, shown, tag);
		} else {
			transaction.attach(shown);
		}
		transaction.commit();
	}
}
