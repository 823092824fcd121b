/*
 * Shows a form for one test case's repeat count and interval, with the test identified by the id
 * in the fragment arguments. On save it reads both fields, packs them with the id into a
 * TestCaseSettings and passes that to the listener set through registerListener. If no listener is
 * set, the values are dropped.
 */
package com.garnelix.ue.howhigh.test.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.garnelix.ue.howhigh.R;

public class TestCaseSettingsFragment extends Fragment {
    EditText numberOfTimes;
    EditText testCaseInterval;
    Button save;
    private ITestCaseSettingsChanged settingsChangedLisetner;
    private int testCaseId;
    private static final String KEY_TESTCASE_ID = "testCaseId";

    /**
     * Use this factory rather than the constructor, because onCreateView reads the id from the
     * arguments bundle it sets.
     */
    public static TestCaseSettingsFragment getInstance(int testCaseId) {
        TestCaseSettingsFragment fragment = new TestCaseSettingsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TESTCASE_ID, testCaseId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Can be set before or after the view exists, because the click handler reads the field only
     * at click time.
     */
    public void registerListener(ITestCaseSettingsChanged listener) {
        settingsChangedLisetner = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.testcase_settings, container, false);
        numberOfTimes = view.findViewById(R.id.number_of_times);
        testCaseInterval = view.findViewById(R.id.testcase_interval);
        save = view.findViewById(R.id.save_settings);
        // Read each time the view is created, so saved settings always carry the id the fragment
        // was built with.
        testCaseId = getArguments().getInt(KEY_TESTCASE_ID);
        save.setOnClickListener((view1) -> {
            TestCaseSettings settings = new TestCaseSettings();
            // Blank fields fall back to 10 runs and a 3-second interval; text that parseInt
            // cannot read is rejected and nothing is saved.
            int numberOfTimesToRun;
            int interval;
            try {
                // Example: " 5" is not empty, but parseInt rejects the space, so the click returns
                // without saving; "-2" parses and is passed on with no range check.
                numberOfTimesToRun = TextUtils.isEmpty(numberOfTimes.getText())
                        ? 10
                        : Integer.parseInt(numberOfTimes.getText().toString());
                interval = TextUtils.isEmpty(testCaseInterval.getText())
                        ? 3
                        : Integer.parseInt(testCaseInterval.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            settings.numberOfTimes = numberOfTimesToRun;
            settings.intervalBetweenTest = interval;
            settings.testCaseId = testCaseId;
            if (settingsChangedLisetner != null) {
                settingsChangedLisetner.changeTestSettings(settings);
            }
        });
        return view;
    }
}
