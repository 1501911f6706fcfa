/*
 * Shows one of two yes/no prompts, asking either whether the user enjoys the app or whether they
 * will rate it, and reports the answer to the host. The prompt type is stored in the fragment
 * arguments. Both onCreateView and onClick read it back, and it chooses the inflated layout and
 * the listener method that receives the answer. The host must implement RaterFragmentListener; the
 * reference is taken in onAttach and cleared in onDetach.
 */
package com.garlano.ituner.application.fragments.rater;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garlano.ituner.application.AppSettingsManager;
import com.garlano.itunerlib.R;

public class RaterFragment extends Fragment implements View.OnClickListener {
    /**
     * These are the two prompt kinds stored under ARG_TYPE. TYPE_ENJOY is also the fallback when
     * no type is set.
     */
    public static final int TYPE_ENJOY = 0;
    public static final int TYPE_RATE = 1;
    private static final String ARG_TYPE = "ARG_TYPE";

    private RaterFragmentListener mListener;

    private int getType() {
        // Missing arguments and a missing key both give TYPE_ENJOY.
        return getArguments() != null ? getArguments().getInt(ARG_TYPE, TYPE_ENJOY) : TYPE_ENJOY;
    }

    public static RaterFragment newInstance(int type) {
        Bundle args = new Bundle();
        // The type goes into the arguments bundle, which the framework restores when it recreates
        // the fragment, so the prompt kind survives recreation.
        args.putInt(ARG_TYPE, type);
        RaterFragment fragment = new RaterFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to any other host fails at once, not at the first click.
        if (context instanceof RaterFragmentListener) {
            mListener = (RaterFragmentListener) context;
        } else {
            throw new RuntimeException("Context must be of type RaterFragmentListener");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        final int type = getType();
        // Yes maps to true and no to false. Any type other than TYPE_ENJOY, including unknown
        // values, goes to onRateResult. The null check drops clicks that arrive after onDetach.
        if (id == R.id.tv_rater_yes && mListener != null) {
            if (type == TYPE_ENJOY) {
                mListener.onEnjoyResult(true);
            } else {
                mListener.onRateResult(true);
            }
        } else if (id == R.id.tv_rater_no && mListener != null) {
            if (type == TYPE_ENJOY) {
                mListener.onEnjoyResult(false);
            } else {
                mListener.onRateResult(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int type = getType();

        View view;
        // The alarm app uses its own layouts for both prompt kinds, and the same view ids are
        // looked up in either case.
        if (AppSettingsManager.getInstance().isAlarmApp()) {
            view = inflater.inflate(
                    type == TYPE_ENJOY ? R.layout.fragment_myalarm_rater_enjoy : R.layout.fragment_myalarm_rater_rate,
                    container, false);
        } else {
            view = inflater.inflate(
                    type == TYPE_ENJOY ? R.layout.fragment_rater_enjoy : R.layout.fragment_rater_rate,
                    container, false);
        }

        final View btnYes = view.findViewById(R.id.tv_rater_yes);
        // Each view is optional, so a layout that lacks a button or the logo still works without
        // error.
        if (btnYes != null) {
            btnYes.setOnClickListener(this);
        }

        final View btnNo = view.findViewById(R.id.tv_rater_no);
        if (btnNo != null) {
            btnNo.setOnClickListener(this);
        }

        final View logo = view.findViewById(R.id.iv_rater_logo);
        if (logo != null) {
            logo.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment does not keep a detached activity.
        mListener = null;
    }

    public interface RaterFragmentListener {
        void onEnjoyResult(boolean enjoyApp);
        void onRateResult(boolean rateApp);
    }

}
