/*
 * Builds the FAQ screen. onCreateView inflates the layout, and setupHelpList fills an expandable
 * list from two string-array resources, one of questions and one of answers, matched by index.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.dalsafen.lockerforinstagram.R;

import app.ui.adapter.FaqExpandableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaqFragment extends Fragment {

    public ExpandableListView helpList = null;




	/*Help Info Dynamic List*/

    public final void setupHelpList(View root) {
        helpList = root.findViewById(R.id.help_listview);

        HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>(); // Temp Holder Info
        try {
            List<String> listDataHeader = new ArrayList<String>();
            HashMap<String, String> listDataChildHash = new HashMap<String, String>();
            helpList.setBackgroundColor(getResources().getColor(R.color.white));

            // The two arrays are paired by position, so the answer array needs at least as many
            // entries as the question array. A shorter one throws inside the try; the exception is
            // printed and the list is left without an adapter.
            String[] helpInfo_List = getResources().getStringArray(R.array.helpInfo_List);
            String[] helpInfo_List_dtl = getResources().getStringArray(R.array.helpInfo_List_dtl);

            for (int i = 0; i < helpInfo_List.length; i++) {

                listDataHeader.add(helpInfo_List[i]);
                // Answers are keyed by question text, so two identical questions share the later
                // answer.
                listDataChildHash.put(listDataHeader.get(i), helpInfo_List_dtl[i]);
            }

            FaqExpandableAdapter listAdapter = new FaqExpandableAdapter(requireActivity(), listDataHeader, listDataChildHash);
            helpList.setAdapter(listAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps only one group expanded at a time.
        helpList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: expanding group 2 and then group 5 collapses group 2 and records 5.
                // Expanding the recorded group again collapses nothing.
                if (groupPosition != previousGroup)
                    helpList.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });


    }

    /*Help Info Dynamic List Ends*/

    public FaqFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.faq_fragment, parent, false);
        setupHelpList(rootView);
        return rootView;
    }
}
