/*
 * Shows a QR code with a title and date, all three taken from intent extras. onCreate binds the
 * views and fills the title and date. onStart encodes the "qrContent" extra into a bitmap each
 * time the activity becomes visible, so returning to the screen draws it again. The exit button
 * and back both finish with the same slide animation.
 */
package io.belladex.beerinba.balance;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.fabric.sdk.android.Fabric;
import io.belladex.beerinba.R;
import io.belladex.beerinba.util.ScaleUtil;

public class QRActivity extends AppCompatActivity {

    @Bind(R.id.qrTitle) TextView mQRTitle;
    @Bind(R.id.qrDate) TextView mQRDate;
    @Bind(R.id.qrExitButton) View mQRExitButton;


    private Context mActivity;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        ButterKnife.bind(this);
        mActivity = this;
        mProgressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        mQRDate.setText(getIntent().getStringExtra("qrDate"));
        mQRTitle.setText(getIntent().getStringExtra("qrTitle"));

        mQRExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so that the screen leaves with the left-to-right slide
                // instead of the default transition.
                overridePendingTransition(R.anim.mpsdk_slide_left_to_right_in, R.anim.mpsdk_slide_left_to_right_out);
            }
        });

        trackScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        showQR(getIntent().getStringExtra("qrContent"));
    }

    public void showQR(String qrCode) {
        // 350 dp converted to pixels, so the code's size follows the screen density.
        int qrSize = ScaleUtil.getPxFromDp(350, this);

        QRCodeWriter writer = new QRCodeWriter();
        try {
            // Returns a matrix of at least the requested size in which true marks a dark module.
            BitMatrix bitMatrix = writer.encode(qrCode, BarcodeFormat.QR_CODE, qrSize, qrSize);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // Sizes the bitmap from the matrix rather than from qrSize, since the two can differ.
            // RGB_565 is enough for two colours.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Copies one cell per pixel: black where the matrix is set, white otherwise.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            ImageView qrImage = (ImageView) findViewById(R.id.qrImage);
            qrImage.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.mpsdk_slide_left_to_right_in, R.anim.mpsdk_slide_left_to_right_out);
    }

    private void trackScreen() {
        try {
            if (!Fabric.isInitialized()) {
                Fabric.with(this, new Crashlytics());
            }
            Answers.getInstance().logContentView(new ContentViewEvent().putContentName("QR Screen"));
        } catch (Exception ignored) {}
    }
}
