/*
 * Shows one dot's photos in a pager, with the dot's details below, and lets the user edit them
 * through dialogs. initViews reads the dot from the intent, completes it through
 * DataPresenterImpl, fills the pager and moves to the requested photo. A page listener redraws the
 * fields that belong to one photo on every swipe. Each dialog gets this activity as its
 * UpdateListener, so a save calls updated, which reloads the dot and redraws all the fields. The
 * reminder button first goes through the runtime permission request and is reached again from
 * onRequestPermissionsResult.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.DotDetailImageSwipeAdapter;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.Image;
import com.welretia.medical.molexplore.listeners.UpdateListener;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.service.media.MediaService;
import com.welretia.medical.molexplore.ui.fragment.dialogs.AlertCalendarDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.AlertDetailDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.AlertDetailDialog_;
import com.welretia.medical.molexplore.ui.fragment.dialogs.DotCommentDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.DotCommentDialog_;
import com.welretia.medical.molexplore.ui.fragment.dialogs.EmailsDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.SeverityDialogFragment;
import com.welretia.medical.molexplore.ui.fragment.dialogs.SeverityDialogFragment_;
import com.welretia.medical.molexplore.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * A dot's photos one by one, from the camera's footer (extras "dot", "indexOfImage" of the photo
 * tapped and "last_date" of the newest): the body part, the severity, the shown photo's date, the
 * newest photo's date, the reminder and whether the photo has a comment. Severity, comment and
 * reminder open their dialogs, and the screen is read again when one of them saves.
 */
@EActivity(R.layout.activity_dot_image_detail)
public class DotImageDetailActivity extends BaseActivityWithTransitions implements UpdateListener {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.dot_check_middle_name)
    TextView dotPositionText;
    @ViewById(R.id.swipeImagesViewPager)
    ViewPager dotImagesViewPager;
    @ViewById(R.id.dot_check_bottom_status_container)
    LinearLayout severityLayout;
    @ViewById(R.id.dot_check_middle_comment_image)
    ImageView commentImage;
    @ViewById(R.id.dot_check_bottom_status)
    TextView severityText;
    @ViewById(R.id.dot_check_bottom_this_date)
    TextView dateTextView;
    @ViewById(R.id.dot_check_bottom_previous_date)
    TextView lastDateTextView;
    @ViewById(R.id.dot_check_bottom_alert_date)
    TextView dotCheckAlertText;
    /**
     * Used both to complete the dot from the intent and to reload it after each dialog saves.
     */
    @Bean
    DataPresenterImpl dataService;
    @Bean
    MediaService mediaService;

    Dot dot;
    /**
     * The pager position is used directly as an index into this list, so its order must match the
     * list the adapter was given.
     */
    List<Image> images;
    /**
     * One day/month/year format, shared by every date field on the screen.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

    @AfterViews
    void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        dot = intent.getParcelableExtra("dot");
        // Runs before getImages and getProfileBodyPart are read from the dot below.
        dataService.fillDomainInstance(dot);
        images = dot.getImages();
        // If the extra is missing, the date falls back to time zero, the epoch.
        lastDateTextView.setText(sdf.format(new Date(intent.getLongExtra("last_date", 0))));
        // The label comes from passing the body-part enum constant's name to Util.byIdName.
        dotPositionText.setText(Util.byIdName(this, dot.getProfileBodyPart().getBodyPart().getBodyPart().name()));

        DotDetailImageSwipeAdapter adapter = new DotDetailImageSwipeAdapter(getSupportFragmentManager());
        adapter.setImages(images);
        dotImagesViewPager.setAdapter(adapter);
        // The listener is added before setCurrentItem, so moving to a later photo redraws it.
        // Index 0 fires no selection, which is why showImage is also called directly below.
        dotImagesViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showImage();
            }
        });
        dotImagesViewPager.setCurrentItem(intent.getIntExtra("indexOfImage", 0));
        showDot();
        showImage();
    }

    /**
     * The dot's severity and reminder.
     */
    private void showDot() {
        // The severity value is shifted by one: a value of -1 shows entry 0 and a value of 2 shows
        // entry 3. The array therefore needs one more entry than the highest value.
        severityText.setText(getResources().getStringArray(R.array.severities)[dot.getSeverityType().getValue() + 1]);
        List<Alarm> alarms = dot.forceUpdateAlarms();
        if (alarms.size() > 0) {
            // Only the first alarm is shown, even if the dot has several.
            dotCheckAlertText.setText(sdf.format(alarms.get(0).getInitDate()));
        } else {
            dotCheckAlertText.setText(R.string.no_reminder);
        }
    }

    /**
     * The shown photo's date and comment icon.
     */
    private void showImage() {
        Image image = currentImage();
        dateTextView.setText(sdf.format(image.getDateCreated()));
        // A null or empty comment gives the plain icon. Any text at all, even a single space,
        // gives the icon for an existing comment.
        if (image.getObservations() != null && image.getObservations().length() > 0) {
            commentImage.setImageDrawable(Util.getDrawable(this, R.drawable.icono_comentario_existentes));
        } else {
            commentImage.setImageDrawable(Util.getDrawable(this, R.drawable.comentario));
        }
    }

    private Image currentImage() {
        // Reads the pager's current position at call time, so each dialog gets the photo that is
        // on screen when it is tapped.
        return images.get(dotImagesViewPager.getCurrentItem());
    }

    @Click(R.id.dot_check_bottom_status_container)
    void showSeverityDialog() {
        // Severity belongs to the whole dot, so this dialog gets the dot rather than the photo on
        // screen.
        SeverityDialogFragment dialog = SeverityDialogFragment_.builder().arg("dot", dot).build();
        dialog.setListener(this);
        // The dialogs use the framework fragment manager, while the pager uses the support one.
        dialog.show(getFragmentManager(), "severity_dialog");
    }

    @Click(R.id.dot_check_middle_comment_image)
    void showDotCommentDialog() {
        DotCommentDialog dialog = DotCommentDialog_.builder().arg("dotImage", currentImage()).build();
        dialog.setListener(this);
        dialog.show(getFragmentManager(), "DotCommentDetail");
    }

    /**
     * The reminder set, or a new one: in the calendar of the device's one e-mail account, or of
     * the account the user picks. The accounts and the calendar are asked for first.
     */
    @Click(R.id.dot_check_bottom_alert_container)
    void showAlert() {
        // If either permission is missing, both are requested. The request code 1 is not checked
        // when the result comes back.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CALENDAR}, 1);
            return;
        }
        List<Alarm> alarms = dot.forceUpdateAlarms();
        if (alarms.size() > 0) {
            AlertDetailDialog dialog = AlertDetailDialog_.builder().arg("alarm", alarms.get(0)).arg("dot", dot).build();
            dialog.setListener(this);
            dialog.show(getFragmentManager(), "alert_detail_dialog");
        } else {
            ArrayList<String> emails = Util.getEmailAccountsInDevice(this);
            // With exactly one account, the calendar opens for it directly. With zero or several,
            // EmailsDialog is shown with that list, even when the list is empty.
            if (emails.size() == 1) {
                AlertCalendarDialog dialog = AlertCalendarDialog.newInstance(dot, null, emails.get(0));
                dialog.setListener(this);
                dialog.set24HoursMode(true);
                dialog.show(getFragmentManager(), "alert_calendar_dialog");
            } else {
                EmailsDialog dialog = EmailsDialog.newInstance(emails, dot);
                dialog.setListener(this);
                dialog.show(getFragmentManager(), "emails_dialog");
            }
        }
    }

    /**
     * The reminder opens once both are granted; a refusal opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults comes in the order requested, GET_ACCOUNTS then WRITE_CALENDAR. A cancelled
        // request delivers an empty array and ends in the toast.
        if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // showAlert checks the permissions again; both are now granted, so it goes on to the
            // dialogs.
            showAlert();
        } else {
            Toast.makeText(this, getResources().getString(R.string.need_calendar_permissions), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A dialog saved the dot, a photo's comment or the reminder: the stored dot is read again.
     */
    @Override
    public void updated(AuditableEntity auditableEntity) {
        // The argument is not used. The whole dot is reloaded whichever dialog saved, and images
        // is replaced along with it.
        dot = dataService.getDotById(dot);
        images = dot.getImages();
        showDot();
        showImage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, returning to the screen that opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
