/*
 * Home screen fragment that shows two sets of section tiles and an education footer, a one-time
 * intro from Mr. BIBA, a ride-app shortcut, and an estimated blood alcohol level. `onCreateView`
 * inflates and binds the views. `onViewCreated` then sets up the lists, the intro and the section
 * data, and either offers a weight prompt or fetches the alcohol level. `onResume` fetches it
 * again whenever a nonzero weight is known. The async callbacks test bound views for null because
 * `onDestroyView` unbinds them, so a reply arriving after the view is gone is ignored.
 */
package io.belladex.beerinba.sections;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.balance.AccountBalanceActivity;
import io.belladex.beerinba.bands.BandsListActivity;
import io.belladex.beerinba.callbacks.OnSelectedCallback;
import io.belladex.beerinba.core.BibaAPI;
import io.belladex.beerinba.decoration.GridSpacingItemDecoration;
import io.belladex.beerinba.education.BrewerEducationActivity;
import io.belladex.beerinba.event.EventActivity;
import io.belladex.beerinba.foodtrucks.FoodtrucksListActivity;
import io.belladex.beerinba.model.AlcoholInfo;
import io.belladex.beerinba.model.MrBiba;
import io.belladex.beerinba.model.Section;
import io.belladex.beerinba.services.BibaApiException;
import io.belladex.beerinba.services.BibaCallback;
import io.belladex.beerinba.stores.StoresListActivity;
import io.belladex.beerinba.tickets.TicketsActivity;
import io.belladex.beerinba.uicontrollers.DrawingModes;
import io.belladex.beerinba.uicontrollers.sections.RegularFooterSectionViewController;
import io.belladex.beerinba.uicontrollers.sections.SectionViewController;
import io.belladex.beerinba.util.ScaleUtil;
import io.belladex.beerinba.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class SectionsFragment extends Fragment {

    @Bind(R.id.mrBiba)
    View mMrBibaView;

    @Bind(R.id.mrBibaEnd)
    TextView mMrBibaEnd;

    @Bind(R.id.mrbibaMessage)
    TextView mMrBibaMessage;

    @Bind(R.id.loadingAlcohol)
    TextView mLoadingAlcohol;

    @Bind(R.id.alcohol)
    TextView mAlcohol;

    @Bind(R.id.alcoholStatus)
    TextView mAlcoholStatus;

    @Bind(R.id.alcoholContainer)
    ViewGroup mAlcoholContainer;

    @Bind(R.id.cabifyLayout)
    ViewGroup mCabifyLayout;

    @Bind(R.id.startAlcohol)
    TextView mAlcoholStarter;

    private FrameLayout mBottomSection;

    private RecyclerView mSections;

    private RecyclerView mSmallSections;

    /**
     * True only on the first visit, when no usage flag is stored under this class's simple name.
     */
    private boolean mIsFirstTimeUse;
    private String mEmail;
    /**
     * Null until `onViewCreated` reads it; 0 means no weight has been stored yet, which blocks the
     * alcohol request.
     */
    private Integer mWeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sections, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the request callbacks check to drop a late answer.
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before `fillData`, which sets adapters on the recycler views and inflates into
        // the footer found here.
        initializeControls();
        // `configureFTU` stores the usage flag as soon as the intro starts, so this is true only
        // once per install.
        mIsFirstTimeUse = !SharedPreferencesUtil.wasUsed(getContext(), SectionsFragment.class.getSimpleName());
        configureFTU();
        fillData();
        mEmail = SharedPreferencesUtil.getUserEmail(getContext());
        mWeight = SharedPreferencesUtil.getUserWeight(getContext());
        // With no weight stored, the alcohol area is replaced by a starter prompt that opens the
        // weight dialog.
        if (mWeight == 0) {
            mLoadingAlcohol.setVisibility(View.GONE);
            mAlcoholContainer.setVisibility(View.GONE);
            mAlcoholStarter.setVisibility(View.VISIBLE);
            mAlcoholStarter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWeightRequest();
                }
            });
        } else {
            mLoadingAlcohol.setVisibility(View.VISIBLE);
            mAlcoholStarter.setVisibility(View.GONE);
            getAlcoholStatus();
        }
    }

    private void getAlcoholStatus() {
        // Re-read from preferences each time so a weight just saved by the dialog is used.
        mWeight = SharedPreferencesUtil.getUserWeight(getContext());
        showLoading();
        new BibaAPI(getContext()).getAlcoholInfo(mEmail, mWeight).enqueue(new BibaCallback<AlcoholInfo>() {
            @Override
            public void success(AlcoholInfo alcoholInfo) {
                // The view was unbound while the request was in flight, so the late result is
                // dropped.
                if (mAlcoholContainer == null) {
                    return;
                }
                // Formats with a comma decimal separator and at most two decimals. For example,
                // 0.456 shows as "0,46" and 1.0 as "1".
                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator(',');

                DecimalFormat df = new DecimalFormat();
                df.setDecimalFormatSymbols(dfs);
                df.setMinimumFractionDigits(0);
                df.setMaximumFractionDigits(2);

                String alcohol = df.format(alcoholInfo.getAlcohol());
                mLoadingAlcohol.setVisibility(View.GONE);
                mAlcoholContainer.setVisibility(View.VISIBLE);
                mAlcohol.setText(alcohol);
                // Each known status sets its own label and color. An unrecognized status leaves
                // the label as it was.
                if (AlcoholInfo.LOW.equals(alcoholInfo.getStatus())) {
                    mAlcoholStatus.setText("GRADO BAJO");
                    mAlcoholStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
                } else if (AlcoholInfo.MEDIUM.equals(alcoholInfo.getStatus())) {
                    mAlcoholStatus.setText(R.string.moderate_alcohol);
                    mAlcoholStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.blonde));
                } else if (AlcoholInfo.HIGH.equals(alcoholInfo.getStatus())) {
                    mAlcoholStatus.setText("GRADO ALTO: ¡Tocá para pedir un auto!");
                    mAlcoholStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.red_alert));
                }
            }

            @Override
            public void failure(BibaApiException apiException) {
                // On failure the loading text becomes a tap-to-retry prompt. The loading view
                // stays visible because `showLoading` already hid the result container.
                if (mLoadingAlcohol == null) {
                    return;
                }
                mLoadingAlcohol.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAlcoholStatus();
                        // Removing the listener stops extra taps from starting more requests. A
                        // new failure installs it again.
                        mLoadingAlcohol.setOnClickListener(null);
                    }
                });
                mLoadingAlcohol.setText("Toca para obtener grado de alcohol en sangre");
            }
        });
    }

    private void showWeightRequest() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Ingresa tu peso");
        final EditText input = new EditText(getActivity());
        // Numeric keyboard and at most three characters, so a parsed weight stays within 0–999 and
        // cannot overflow.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        builder.setView(input);
        builder.setPositiveButton("Ingresar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing entered: ignore instead of failing to parse
                if (input.getText().toString().isEmpty()) {
                    return;
                }
                Integer weight = Integer.valueOf(input.getText().toString());
                // A weight of 0 is ignored and the starter prompt stays, since 0 is the "no
                // weight" marker checked in `onViewCreated` and `onResume`.
                if (weight > 0) {
                    mWeight = weight;
                    // Saved so later visits skip the prompt and `getAlcoholStatus` reads the same
                    // value back.
                    SharedPreferencesUtil.saveWeight(getActivity(), mWeight);
                    mAlcoholStarter.setVisibility(View.GONE);
                    getAlcoholStatus();
                }
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Shows the loading text and hides the previous result while a request is pending.
     */
    private void showLoading() {
        mLoadingAlcohol.setVisibility(View.VISIBLE);
        mAlcoholContainer.setVisibility(View.GONE);

    }

    private void configureFTU() {
        if (mIsFirstTimeUse) {
            mMrBibaView.setVisibility(View.VISIBLE);
            List<String> ftu = new ArrayList<>();
            ftu.add("Hola, soy Mr. BIBA, y te voy a ayudar a medida que utilices la aplicación.");
            ftu.add("¡Empieza a vivir el próximo Festival Beer In Ba!");
            // `MrBiba` plays the intro messages in order into the message view; the end button
            // stops it and hides the whole overlay.
            final MrBiba mrBiba = new MrBiba(getActivity(), ftu, mMrBibaMessage);
            mrBiba.startTalking();
            mMrBibaEnd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mrBiba.stopTalking();
                    mMrBibaView.setVisibility(View.GONE);
                }
            });
            // The flag is saved when the intro starts, not when it is dismissed, so leaving
            // mid-intro still counts as seen.
            SharedPreferencesUtil.saveUsage(getContext(), SectionsFragment.class.getSimpleName());
        }
    }

    private void initializeControls() {
        if (getView() != null) {
            mSections = (RecyclerView) getView().findViewById(R.id.sections);
            mSections.setHasFixedSize(true);
            mSections.setLayoutManager(new LinearLayoutManager(getContext()));

            mSmallSections = (RecyclerView) getView().findViewById(R.id.small_sections);
            mSmallSections.setHasFixedSize(true);
            // The small sections use two columns with 10dp spacing converted to pixels for this
            // screen.
            int columns = 2;
            mSmallSections.addItemDecoration(new GridSpacingItemDecoration(
                    columns, ScaleUtil.getPxFromDp(10, getContext()), false));
            mSmallSections.setLayoutManager(new GridLayoutManager(getContext(), columns));

            mBottomSection = (FrameLayout) getView().findViewById(R.id.bottomLayout);

            // The alcohol area starts in its loading state; `onViewCreated` hides it when no
            // weight is stored.
            mLoadingAlcohol.setVisibility(View.VISIBLE);
            mAlcoholContainer.setVisibility(View.GONE);

            mCabifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the ride app when it is installed; otherwise opens its store page in
                    // the store app.
                    Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("com.cabify.rider");
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.cabify.rider")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=com.cabify.rider")));
                        }
                    }
                }
            });
        }
    }

    /**
     * Large tiles (tickets, balance) go in the vertical list and four small tiles in the
     * two-column grid. Their keys must match the strings tested in `startActivityForSection`, or
     * taps do nothing.
     */
    private void fillData() {
        List<Section> sectionList = new ArrayList<>();
        sectionList.add(new Section("tickets"));
        sectionList.add(new Section("account_balance"));
        List<Section> smallSectionList = new ArrayList<>();
        smallSectionList.add(new Section("stores"));
        smallSectionList.add(new Section("localize"));
        smallSectionList.add(new Section("bands"));
        smallSectionList.add(new Section("food"));
        Activity activity = getActivity();
        SectionsAdapter sectionsAdapter = new SectionsAdapter(activity, sectionList,
                getOnSelectedCallback(activity));
        mSections.setAdapter(sectionsAdapter);
        mSmallSections.setAdapter(new SectionsAdapter(getActivity(), smallSectionList,
                getOnSelectedCallback(activity), DrawingModes.GRID));

        SectionViewController bottomSectionRow = new RegularFooterSectionViewController(getActivity(),
                "Educación cervecera");
        // The footer is attached directly to the bottom layout, then initialized, wired and drawn
        // in the same order the adapter uses for its rows.
        bottomSectionRow.inflateInParent(mBottomSection, true);
        bottomSectionRow.initializeControls();
        bottomSectionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrewerEducationActivity.class);
                startActivity(intent);
            }
        });
        bottomSectionRow.drawSection();
    }

    /**
     * Both adapters get their own callback instance, and each forwards the tapped section to
     * `startActivityForSection`.
     */
    private OnSelectedCallback<Section> getOnSelectedCallback(Context context) {
        return new OnSelectedCallback<Section>() {

            @Override
            public void onSelected(Section section) {
                startActivityForSection(section);
            }
        };
    }

    /**
     * Picks the target by the section's key. A key matching none of these branches is ignored and
     * nothing opens.
     */
    private void startActivityForSection(Section section) {
        Intent intent;
        if ("stores".equals(section.getKey())) {
            intent = new Intent(getActivity(), StoresListActivity.class);
            startActivity(intent);
        } else if ("tickets".equals(section.getKey())) {
            intent = new Intent(getActivity(), TicketsActivity.class);
            startActivity(intent);
        } else if ("bands".equals(section.getKey())) {
            intent = new Intent(getActivity(), BandsListActivity.class);
            startActivity(intent);
        } else if ("food".equals(section.getKey())) {
            intent = new Intent(getActivity(), FoodtrucksListActivity.class);
            startActivity(intent);
        } else if ("localize".equals(section.getKey())) {
            // Opens maps with directions to a fixed destination coordinate, then logs the event.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/maps?daddr=-34.5695828,-58.4242594"));
            startActivity(intent);
            trackMapsOpened();
        } else if ("countdown".equals(section.getKey())) {
            intent = new Intent(getActivity(), EventActivity.class);
            startActivity(intent);
        } else if ("account_balance".equals(section.getKey())) {
            intent = new Intent(getActivity(), AccountBalanceActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check comes before the unboxing comparison. Returning to the screen refreshes
        // the level only when a weight is known.
        if (mWeight != null && mWeight != 0) {
            getAlcoholStatus();
        }
    }

    private void trackMapsOpened() {
        // Analytics is initialized lazily here if needed, so the event can be logged even if
        // nothing set it up earlier.
        if (!Fabric.isInitialized()) {
            Fabric.with(getActivity(), new Crashlytics());
        }
        Answers.getInstance().logContentView(
                new ContentViewEvent().putContentName("Google Maps opened"));
    }

}
