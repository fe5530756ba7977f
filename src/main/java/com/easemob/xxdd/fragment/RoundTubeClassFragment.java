/*
 * Hosts a search screen: a toolbar with a text box and button, RoundTubeInfoClassFragment in the
 * search_fl container, and a loading fragment that can be shown in search_load. The search button
 * passes trimmed, non-empty text to the child's requestSearch. The back control pops the host
 * ViewBaseActivity's stack.
 */
package com.easemob.xxdd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.xxdd.R;
import com.easemob.xxdd.activity.ViewBaseActivity;
import com.easemob.xxdd.util.ToastUtils;

public class RoundTubeClassFragment extends BaseOprationFragmentV4 implements  View.OnClickListener
{
	
	private ImageButton mSearchButton;
    private EditText mSearchEidt;
    private Toolbar mToolbar;
    private RoundTubeInfoClassFragment roundTubeInfoClassFragment;
	private TextView mSearchTv;
	private int fromType;
	/**
	 * Created in onAttach, so StartORcancelLoad must only run after the fragment is attached.
	 */
	private LoadingFragment2 loadingFragment2;
	

	/**
	 * True shows the loading fragment in search_load; false removes it.
	 */
	public void StartORcancelLoad(boolean ac){
		if (ac) {
			replace(loadingFragment2, R.id.search_load);
		}else{
			remove(loadingFragment2);
		}
	}

	@Override
	protected FragmentManager getAvailFragmentManager() {
		return getChildFragmentManager();
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loadingFragment2 = new LoadingFragment2();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		View rootView=inflater.inflate(R.layout.search_layout_fl,null);
        // The root passes touches to this fragment's onTouch, which consumes them all.
        rootView.setOnTouchListener(this);
        rootView.findViewById(R.id.search_tv).setVisibility(View.GONE);
        rootView.findViewById(R.id.search_back).setOnClickListener(this);
        roundTubeInfoClassFragment = new RoundTubeInfoClassFragment();
		// Makes this fragment the child's target, so the child can reach it through
		// getTargetFragment.
		roundTubeInfoClassFragment.setTargetFragment(this, 0);
        replace(roundTubeInfoClassFragment, R.id.search_fl);
		initToolbar(rootView);
        return rootView;
	}
	
	private void initToolbar(View rootView) {
		mToolbar = (Toolbar) rootView.findViewById(R.id.search_bar);
		mSearchEidt=(EditText) mToolbar.findViewById(R.id.searchTxt);
		mSearchButton = (ImageButton) mToolbar.findViewById(R.id.searchBtn);
		mSearchButton.setOnClickListener(this);
	}

	
	@Override
    public boolean onBackPressed()
    {
		// Returning false leaves back-press handling to the caller.
		return false;
    }
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
	
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
      return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {    
	        case R.id.searchBtn:
	            String key = mSearchEidt.getText().toString().trim();
	            if (!TextUtils.isEmpty(key)) {
					// The search is sent only while the child fragment exists and is added;
					// otherwise the key is dropped.
					if (roundTubeInfoClassFragment!=null && roundTubeInfoClassFragment.isAdded()) {
						roundTubeInfoClassFragment.requestSearch(key);
					}
				}else{
					// Whitespace-only input also lands here, because the text is trimmed before
					// the check.
					ToastUtils.getToastUtils().showToast(mActivity, "搜索内容不能为空");
				}
	            
	            break;
            case R.id.search_back:
            	((ViewBaseActivity) mActivity).popStack();
            	break;
        } 

    }
}
