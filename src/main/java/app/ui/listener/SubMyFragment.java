/*
 * Shows the "my" tab by inflating its layout, binding the captain area and five menu rows, and
 * filling the store name and captain id from PrefManager. The captain area and contact row share
 * NavigationClickListener, profile and terms share MenuClickListener, and FAQ and version share
 * HelpClickListener, each told apart by kind. When the captain area is visible, the store name
 * gets a slide-and-fade animation with FadeInAnimationListener attached.
 */
package app.ui.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExSettingMenu;

import app.session.PrefManager;

public class SubMyFragment extends BaseFragment {
	public static final int defaultIndex = 0;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_sub_my, viewGroup, false);
	}

	public ViewGroup captainContainer;
	public TextView storeText;
	public TextView captainText;
	public ExSettingMenu profileMenu;
	public ExSettingMenu faqMenu;
	public ExSettingMenu contactMenu;
	public ExSettingMenu termsMenu;
	public ExSettingMenu versionMenu;

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Views are bound here rather than in onCreateView, so these fields stay null until the
		// view exists and must not be read before then.
		captainContainer = view.findViewById(R.id.vg_my_captain);
		captainContainer.setOnClickListener(new NavigationClickListener(this, 0));
		storeText = view.findViewById(R.id.tv_my_store);
		captainText = view.findViewById(R.id.tv_my_captain);
		profileMenu = view.findViewById(R.id.menu_profile);
		faqMenu = view.findViewById(R.id.menu_faq);
		contactMenu = view.findViewById(R.id.menu_contact);
		termsMenu = view.findViewById(R.id.menu_terms);
		versionMenu = view.findViewById(R.id.menu_version);

		storeText.setText(PrefManager.getStoreName());
		captainText.setText(PrefManager.getCaptainId());
		// menu click listeners
		profileMenu.setOnClickListener(new MenuClickListener(this, 0));
		faqMenu.setOnClickListener(new HelpClickListener(this, 0));
		contactMenu.setOnClickListener(new NavigationClickListener(this, 1));
		termsMenu.setOnClickListener(new MenuClickListener(this, 1));
		versionMenu.setOnClickListener(new HelpClickListener(this, 1));

		// animate and show text view
		if(storeText != null){
			// The animation is attached only while the captain area is visible; otherwise the
			// store text appears without it.
			if(captainContainer.getVisibility() == View.VISIBLE){
				Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_fade);
				animation.setAnimationListener(new FadeInAnimationListener(this));
				storeText.setAnimation(animation);
				storeText.animate();
			}
		}
	}
}
