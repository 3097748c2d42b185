/*
 * Collects helpers used across the app. The injected singleton's instance methods link alarms to
 * calendar events through CalendarService and DataService. The static helpers cover body-part
 * resource names, date arithmetic, resource lookup across API levels, bitmap cropping, runtime
 * permission checks, file encryption, view ids and storage sizes. The instance methods need the
 * injected service fields set first, which happens when the bean instance is built. byIdName and
 * getSecretKey read application-wide state from MolexploreApplication (the current orientation and
 * the current user), so their results depend on what is set there at call time.
 */
package com.welretia.medical.molexplore.util;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.service.api.ApiService;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;
import com.welretia.medical.molexplore.service.calendar.CalendarService;
import com.welretia.medical.molexplore.service.location.LocationService;
import com.welretia.medical.molexplore.service.media.MediaService;
import com.welretia.medical.molexplore.ui.fragment.ErrorFragmentDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope means one shared instance, obtained through Util_.getInstance_, so the injected
 * service fields below are shared by every caller.
 */
@EBean(scope = EBean.Scope.Singleton)
public class Util {

    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES";

    /**
     * Filled in when the bean instance is built; addCalendarEvent and updateCalendarEvent call it
     * directly.
     */
    @Bean
    CalendarService calendarService;

    @Bean
    ApiService apiService;

    /**
     * Used only by deleteCalendarEvent to turn an alarm id back into the alarm.
     */
    @Bean
    DataService dataService;

    /**
     * Creates a calendar event carrying the dot's severity, titled from title and the localized
     * name of the dot's body part. It stores the id CalendarService returns on the alarm so later
     * updates and removals can find the event. The chain alarm → dot → profile body part → body
     * part must be fully set, because the final value's name() is the resource key passed to
     * byIdName.
     */
    public void addCalendarEvent(Alarm alarm, Date date, Context context, String title) {

        alarm.setEventID(
                calendarService.addEvent(date,
                        byIdName(context,
                                alarm.getDot().getProfileBodyPart().getBodyPart().getBodyPart().name()),
                        alarm.getDot().getSeverityType(), title));

    }

    /**
     * A null alarm is ignored. The count CalendarService returns is shown in a long toast only
     * when positive, e.g. 1 gives "1 " followed by the localized event_updated text; zero updates
     * stays silent.
     */
    public void updateCalendarEvent(Alarm alarm, Context context) {

        if (alarm != null){
            int updated = calendarService.updateEvent(alarm);
            if (updated > 0) {
                String updatedMessage =
                        updated + " " +  context.getResources().getString(R.string.event_updated);

                Toast.makeText(context, updatedMessage, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Looks up the alarm through DataService and hands it straight to CalendarService for removal;
     * context is not used.
     */
    public void deleteCalendarEvent(long alarmId, Context context) {
        // DataService passes the alarm's id; the event is the one the alarm keeps
        calendarService.removeEvent(dataService.getAlarmById(alarmId));
    }



    /**
     * Maps a stored body-part key to a BodyPartType by stripping the side suffixes and figure
     * prefixes and matching what remains. For example mujer_brazo_izquierdo_delantero loses
     * _delantero, then mujer_, leaving brazo_izquierdo, which gives part 3.
     */
    public static BodyPartType findAppropiateProfileBodyPart(String bodyPartBD) {

        String cleanBDField =
                bodyPartBD
                        .replace("_delantero", "")
                        .replace("_trasero", "");

        // Stays -1 when no case matches, and that value is then what reaches
        // BodyPartType.getBodyPart.
        int partNumber = -1;
        // Prefixes are removed after the suffixes, so nino_grande_pie_derecho_trasero becomes
        // nino_grande_pie_derecho and then pie_derecho, which gives 12.
        cleanBDField = cleanBDField
                .replace("hombre_", "")
                .replace("mujer_", "")
                .replace("nino_pequeno_", "")
                .replace("nino_grande_", "")
                .replace("nina_pequeno_", "")
                .replace("nina_grande_", "");

        switch (cleanBDField) {
            case "cabeza_cuello": partNumber = 0;
                break;
            // espalda and pecho both give 15, and cintura, vientre and estomago all give 16. Cases
            // without a break run into the next case, which sets the same value.
            case "espalda": partNumber = 15;
            case "pecho": partNumber = 15;
                break;
            case "cintura": partNumber = 16;
            case "vientre": partNumber = 16;
            case "estomago": partNumber = 16;
                break;
            case "brazo_derecho": partNumber = 2;
                break;
            case "brazo_izquierdo": partNumber = 3;
                break;
            case "antebrazo_derecho": partNumber = 4;
                break;
            case "antebrazo_izquierdo": partNumber = 5;
                break;
            case "mano_derecho": partNumber = 6;
                break;
            case "mano_izquierdo": partNumber = 7;
                break;
            case "muslo_derecho": partNumber = 8;
                break;
            case "muslo_izquierdo": partNumber = 9;
                break;
            case "pierna_derecho": partNumber = 10;
                break;
            case "pierna_izquierdo": partNumber = 11;
                break;
            case "pie_derecho": partNumber = 12;
                break;
            case "pie_izquierdo": partNumber = 13;
                break;
            case "cuerpo_entero": partNumber = 14;
                break;
        }

        return BodyPartType.getBodyPart(partNumber);
    }


    /**
     * Returns the localized string whose resource name is bodyPartId. When the current orientation
     * is Back, UpperTrunk and LowerTrunk are looked up as espalda and cintura instead; any other
     * id is used unchanged. An unknown name makes getIdentifier return 0, and getString(0) then
     * throws Resources.NotFoundException.
     */
    public static String byIdName(Context context, String bodyPartId) {

        String identifier = "";
        if (MolexploreApplication.getCurrentOrientation() == OrientationType.Back.getValue()) {
            switch (bodyPartId) {
                case "UpperTrunk":
                    identifier = "espalda";
                    break;
                case "LowerTrunk":
                    identifier = "cintura";
                    break;
                default:
                    identifier = bodyPartId;
            }
        } else {
            identifier = bodyPartId;
        }

        Resources res = context.getResources();
        return res.getString(res.getIdentifier(identifier, "string", context.getPackageName()));
    }

    /**
     * Counts whole years from firstDate to lastDate. Example: first date on day 70 of year Y, last
     * on day 64 of year Y+10. Moving the last date back 70 days lands in year Y+9, so the result
     * is 9. Had the last date been day 80, it would stay in Y+10 and give 10.
     */
    public static int calculateDiffYears(Date firstDate, Date lastDate) {

        Calendar firstDateCalendar = GregorianCalendar.getInstance();
        Calendar lastDateCalendar = GregorianCalendar.getInstance();

        firstDateCalendar.setTime(firstDate);
        lastDateCalendar.setTime(lastDate);
        // shift the last date back by the first date's day of year so only whole years count
        lastDateCalendar.add(Calendar.DAY_OF_YEAR, -firstDateCalendar.get(Calendar.DAY_OF_YEAR));

        return lastDateCalendar.get(Calendar.YEAR) - firstDateCalendar.get(Calendar.YEAR);
    }

    /**
     * Resolves a color resource through ContextCompat from API 23 and through Resources below
     * that. A null context or a missing resource id both yield Color.GRAY instead of an exception.
     */
    public static int getColor(Context ctx, int idColor) {
        final int version = Build.VERSION.SDK_INT;
        int finalColor;
        if (ctx != null) {
            try {
                if (version >= 23) {
                    finalColor = ContextCompat.getColor(ctx, idColor);
                } else {
                    finalColor = ctx.getResources().getColor(idColor);
                }
            } catch (Resources.NotFoundException e) {
                finalColor = Color.GRAY;
            }
        }
        else
            finalColor = Color.GRAY;

        return finalColor;
    }

    /**
     * True only when an active network exists and reports connected; no active network returns
     * false.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static int getScreenWidth(Activity activity) {

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);

        return size.x;
    }

    /**
     * Cuts the largest centered square from the source, masks it to a circle and returns it as PNG
     * bytes. Example: a 400×300 image gives diameter 300, and the source rectangle is moved right
     * by (400−300)/2 = 50, so columns 50 to 349 are used.
     */
    public static byte[] circleCrop(Bitmap srcBmp, boolean recycleBmp) {

        int diameter = Math.min(srcBmp.getWidth(), srcBmp.getHeight());
        final Rect dstRect = new Rect(0, 0, diameter, diameter);
        Bitmap contactBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(contactBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int color = 0xFF424242; // anti-alias on top of this color
        paint.setColor(color);

        // The opaque disc is drawn first. The SRC_IN mode set next keeps bitmap pixels only where
        // the disc is, so the area outside the circle stays transparent in the new ARGB bitmap.
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect srcRect = new Rect(0, 0, diameter, diameter);

        int diffOriginalSize = Math.abs(srcBmp.getWidth() - srcBmp.getHeight());
        if(srcBmp.getWidth() > srcBmp.getHeight()) {
            srcRect.offsetTo(diffOriginalSize / 2, 0);
        } else if(srcBmp.getWidth() < srcBmp.getHeight()) {
            srcRect.offsetTo(0, diffOriginalSize / 2);
        }


        canvas.drawBitmap(srcBmp, srcRect, dstRect, paint);
        // Recycling must come after drawBitmap has read the source pixels; the caller must not use
        // srcBmp again when recycleBmp is true.
        if(recycleBmp)
            srcBmp.recycle();

        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        // PNG keeps the transparent corners; the quality value is ignored for this lossless
        // format.
        contactBitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
        byte[] result = blob.toByteArray();


        return result;
    }

    /**
     * From KitKat it reads LOCATION_MODE. A missing setting leaves mode 0, which equals
     * LOCATION_MODE_OFF and so reports disabled. Before KitKat a non-empty allowed-providers list
     * counts as enabled.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Reports only whether the device declares a camera flash feature.
     */
    public static boolean isFlashAvaliable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * Returns the absolute number of calendar days between the two dates, ignoring time of day. It
     * works on clones, so the arguments are never modified.
     */
    public static int daysBetween(Calendar day1, Calendar day2) {

        Calendar dayDiff1 = (Calendar) day1.clone();
        Calendar dayDiff2 = (Calendar) day2.clone();

        // Within one year the result is the plain difference of day-of-year numbers, so argument
        // order does not matter.
        if (dayDiff1.get(Calendar.YEAR) == dayDiff2.get(Calendar.YEAR)) {
            return Math.abs(dayDiff1.get(Calendar.DAY_OF_YEAR)
                    - dayDiff2.get(Calendar.DAY_OF_YEAR));
        }
        else {
            // Swaps so dayDiff1 holds the later year, which keeps the result non-negative whatever
            // the argument order.
            if (dayDiff2.get(Calendar.YEAR) > dayDiff1.get(Calendar.YEAR)) {
                Calendar temp = dayDiff1;
                dayDiff1 = dayDiff2;
                dayDiff2 = temp;
            }

            int extraDays = 0;

            int dayOfYear1 = dayDiff1.get(Calendar.DAY_OF_YEAR);
            int dayOfYear2 = dayDiff2.get(Calendar.DAY_OF_YEAR);

            // Steps dayDiff1 back one year at a time and adds the length of each year it lands in,
            // which covers every year from the earlier date's year up to the one before the later
            // year.
            while (dayDiff1.get(Calendar.YEAR) > dayDiff2.get(Calendar.YEAR)) {
                dayDiff1.add(Calendar.YEAR, -1);
                // getActualMaximum() important for leap years
                extraDays += dayDiff1
                        .getActualMaximum(Calendar.DAY_OF_YEAR);
            }

            // Example: day 10 of year Y+1 against day 360 of a 365-day year Y gives 365 − 360 + 10
            // = 15.
            return extraDays - dayOfYear2 + dayOfYear1;
        }
    }

    /**
     * On API 23 and later it requests READ_EXTERNAL_STORAGE (code 1) if missing, otherwise
     * WRITE_EXTERNAL_STORAGE (code 2) if missing. It initializes the media service only when both
     * are granted. Each call asks for at most one permission, so reaching initialize on a fresh
     * install takes one call per grant. Below API 23, initialization runs directly.
     */
    public static void checkExternalMediaPermissions(Activity activity, MediaService mediaService) {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            } else if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);

            } else {

                try {
                    mediaService.initialize();
                } catch (IOException e) {
                    // An initialization failure is only logged, and the method returns normally.
                    Log.e("MediaService", e.getMessage());
                }
            }
        } else {

            try {
                mediaService.initialize();
            } catch (IOException e) {
                Log.e("MediaService", e.getMessage());
            }

        }
    }


    /**
     * Starts periodic location updates once coarse location is granted and location is switched
     * on. On API 23+, a missing permission is requested through the fragment with code 1, so the
     * result goes to that fragment, and no updates start in this call. The GPS-disabled dialog
     * appears only below API 23; on newer versions, disabled location returns silently.
     */
    public static void startLocationUpdates(Activity activity, LocationService locationService, Fragment fragment) {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

            } else {

                // is location enabled
                if (Util.isLocationEnabled(activity)) {
                    locationService.startPeriodicUpdates();
                }
            }
        } else {

            //is location enabled
            if (Util.isLocationEnabled(activity)) {
                locationService.startPeriodicUpdates();
            } else {
                buildAlertMessageNoGps(activity);

            }

        }
    }


    /**
     * A non-cancelable yes/no dialog: yes opens the system location settings, and no calls the
     * activity's onBackPressed. Back or outside touches cannot dismiss it without a choice.
     */
    private static void buildAlertMessageNoGps(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.gps_disabled))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        activity.onBackPressed();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses Context.getDrawable from API 21 and Resources.getDrawable before that. A missing id is
     * logged and null is returned, so callers must handle null.
     */
    public static Drawable getDrawable(Context ctx, int idDrawable) {

        Drawable d = null;
        try {
            if (Build.VERSION.SDK_INT >= 21)
                d = ctx.getDrawable(idDrawable);
            else
                d = ctx.getResources().getDrawable(idDrawable);

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return d;
    }

    /**
     * Strips the _trasero and _delantero suffixes and looks up the string with the remaining name,
     * e.g. espalda_trasero becomes espalda; figure prefixes are kept. An unknown name makes
     * getString throw NotFoundException, which is caught and leaves the empty result.
     */
    public static String getStringResourceByName(Context ctx, String bodyPart) {

        String result = "";

        try {
            bodyPart = bodyPart.replace("_trasero", "");
            bodyPart = bodyPart.replace("_delantero", "");
            String packageName = ctx.getPackageName();

            Resources res = ctx.getResources();
            result = ctx.getString(res.getIdentifier(bodyPart, "string", packageName));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Area in pixels, the only measure used to rank sizes.
     */
    private static int CameraSizeToPixels(Camera.Size size) {
        return size.height * size.width;
    }
    /**
     * Keeps the larger of two sizes and skips a null candidate; on equal area the newer candidate
     * wins because of the <= test.
     */
    private static Camera.Size getBiggestCameraSize(Camera.Size biggestCamera, Camera.Size nextCamera) {
        if (nextCamera == null) {
            return biggestCamera;
        }

        return (biggestCamera == null || CameraSizeToPixels(biggestCamera) <= CameraSizeToPixels(nextCamera)) ? nextCamera : biggestCamera;

    }

    /**
     * Return the biggest Camera.Size from a list
     */
    public static Camera.Size getBiggestCameraSize(List<Camera.Size> resolutions) {
        // Starts as null, so an empty list returns null. Among sizes of equal area, the last one
        // in the list is kept.
        Camera.Size biggestCamera = null;
        for (final Camera.Size resolution : resolutions) {
            biggestCamera = getBiggestCameraSize(biggestCamera, resolution);
        }
        return biggestCamera;

    }
    /**
     * Encrypts the whole input file into outputFile. decrypt must get the same password with the
     * same user logged in, since the derived key also depends on that user.
     */
    public static void encrypt(String key, File inputFile, File outputFile)
            throws Exception {
        doCrypto(Cipher.ENCRYPT_MODE, key, inputFile, outputFile);
    }

    public static void decrypt(String key, File inputFile, File outputFile)
            throws Exception {
        doCrypto(Cipher.DECRYPT_MODE, key, inputFile, outputFile);
    }


    /**
     * Reads the file fully into memory, runs a single doFinal pass of AES/CBC/PKCS5Padding and
     * writes the result. Files therefore must fit in memory, and their length must fit the int
     * cast.
     */
    private static void doCrypto(int cipherMode, String key, File inputFile,
                          File outputFile) throws Exception {

        try {
            SecretKey secretKey = getSecretKey(key.toCharArray());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Both modes build the IV the same way from the block size, so decrypt reproduces what
            // encrypt used without an IV being stored in the output.
            cipher.init(cipherMode, secretKey, new IvParameterSpec(new byte[cipher.getBlockSize()]));

            FileInputStream inputStream = new FileInputStream(inputFile);
            byte[] inputBytes = new byte[(int) inputFile.length()];
            inputStream.read(inputBytes);

            // With the wrong key, decryption usually fails here with BadPaddingException, which is
            // rewrapped below.
            byte[] outputBytes = cipher.doFinal(inputBytes);

            FileOutputStream outputStream = new FileOutputStream(outputFile);
            outputStream.write(outputBytes);

            inputStream.close();
            outputStream.close();

        } catch (NoSuchPaddingException | NoSuchAlgorithmException
                | InvalidKeyException | BadPaddingException
                | IllegalBlockSizeException | IOException ex) {
            // Every listed failure becomes one generic Exception with the cause attached. Other
            // exceptions, such as InvalidKeySpecException or InvalidAlgorithmParameterException,
            // pass through unchanged because the method declares throws Exception.
            throw new Exception("Error encrypting/decrypting file", ex);
        }
    }

    //Derives an AES key from the password, salted with the current user's credentials.
    private static SecretKey getSecretKey(char[] password)
            throws NoSuchAlgorithmException, InvalidKeySpecException {

        // Requires a current user set in the application. Its name and password form the salt, so
        // another logged-in user derives a different key from the same password.
        MolexploreUser molexploreUser = MolexploreApplication.getCurrentMolexploreUser();

        String salt = molexploreUser.getName() + molexploreUser.getPassword();
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // PBKDF2 with HMAC-SHA1, 1024 iterations and a 128-bit output, giving a 16-byte AES-128
        // key; getBytes uses the platform default charset.
        KeySpec spec = new PBEKeySpec(password, salt.getBytes(), 1024, 128);
        SecretKey tmp = factory.generateSecret(spec);
        // Rewrapping the derived bytes as an AES key spec lets Cipher accept them for the AES
        // transformation.
        SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");

        return secret;
    }

    /**
     * From Lollipop it starts the intent with a shared-element transition from imageView named
     * transitionName, via startActivityForResult with request code 0. Before Lollipop it uses
     * plain startActivity, so no result comes back there.
     */
    public static void doTransitionSharedWithAnimation(final Activity activity, final Intent intent,
                                                       String transitionName,
                                                       final View imageView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(
                            activity,
                            imageView,
                            transitionName);
            activity.startActivityForResult(intent, 0, options.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * The next id handed out before API 17; being atomic, concurrent callers never receive the
     * same value.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * From API 17 it delegates to View.generateViewId. Before that, a compare-and-set loop retries
     * whenever another thread moved the counter between get and set.
     */
    public static int generateViewId() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            for (;;) {
                final int result = sNextGeneratedId.get();
                // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if (sNextGeneratedId.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        } else {
            return View.generateViewId();
        }
    }


    /**
     * Sums file lengths recursively through subfolders and prints each file's name and size to
     * standard output. A null listing, as for a plain file or an unreadable folder, also counts as
     * zero.
     */
    public static long getFolderSizeInBytes(File dir) {
        long size = 0;
        File[] filesList = dir.listFiles();
        // A folder not made yet (storage refused at the start) holds nothing
        if (filesList == null)
            return size;

        for (File file : filesList) {
            if (file.isFile()) {
                System.out.println(file.getName() + " " + file.length());
                size += file.length();
            } else
                size += getFolderSizeInBytes(file);
        }
        return size;
    }

    /**
     * Bytes available on the primary external storage: block size times available blocks. The long
     * getters exist from API 18. Before that, the int values are widened first so the product
     * cannot overflow; e.g. 4096 × 1,000,000 exceeds int range.
     */
    public static long getFreeSpaceInBytes() {

        long freeSpace = 0;

        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        if (Build.VERSION.SDK_INT > 17) {
            long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            freeSpace = bytesAvailable;

        } else {
            long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            freeSpace = bytesAvailable;
        }

        return freeSpace;
    }

    /**
     * Returns names of device accounts of any type that match the e-mail address pattern.
     * getAccountsByType(null) returns all accounts, and without GET_ACCOUNTS the list stays empty.
     */
    public static ArrayList<String> getEmailAccountsInDevice(Context context) {

        ArrayList<String> emailList = new ArrayList<>();

        Pattern gmailPattern = Patterns.EMAIL_ADDRESS;
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            Account[] accounts = AccountManager.get(context).getAccountsByType(null);
            for (Account account : accounts) {
                if (gmailPattern.matcher(account.name).matches()) {
                    emailList.add(account.name);
                }
            }
        }

        return emailList;
    }

    /**
     * Shows an ErrorFragmentDialog with the text under the "message" argument key, through the
     * platform FragmentManager. It must be called while the activity can still commit fragment
     * transactions.
     */
    public static void showErrorMessage(String message, Activity parentActivity) {
        FragmentTransaction ft = parentActivity.getFragmentManager().beginTransaction();
        ErrorFragmentDialog errorFragmentDialog = new ErrorFragmentDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        errorFragmentDialog.setArguments(args);
        errorFragmentDialog.show(ft, "com.welretia.medical.molexplore.fragment.ErrorFragmentDialog");
    }

    /**
     * Blocks the calling thread until the subscriber is ready, rechecking on each notify on the
     * subscriber or every 1.5 seconds. Interrupts are logged and the loop continues, so it never
     * returns before isReady is true.
     */
    public static void waitForEntitySubscriber(AbstractSubscriber subscriber) {

        while (!subscriber.isReady()) {
            try {
                synchronized (subscriber) {
                    subscriber.wait(1500);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
