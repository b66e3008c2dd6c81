/*
 * Draws a numeric captcha into a Bitmap and keeps its text for later checking. generate() picks
 * codeLength random digits, fills the background, then draws each digit in its own random color at
 * the x that layoutChar computes, all on one vertically centered baseline. getCode() returns the
 * code from the last generate() call. getInstance() lazily creates one shared instance without
 * synchronization, so all callers share that code and the random state.
 */
package com.aldelin.sdk.utils.captcha;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class CaptchaGenerator {
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private Random random = new Random();

    private int width = 100;// 宽度
    private int height = 50;// 高度
    private int padding = 8;
    private int spacingA = 10;
    private int spacingB = 20;
    private int spacingC = 10;
    private int codeLength = 4;// 验证码的字符长度
    private int count = 3;
    private int textSize = 30;

    private String code;
    private int charX;

    private static CaptchaGenerator instance;

    public static CaptchaGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    private int randomColor() {
        return randomColor(1);
    }

    /**
     * Each channel is a random 0..255 divided by rate, so rate 1 allows any color and a larger
     * rate gives darker ones; rate 0 would throw ArithmeticException.
     */
    private int randomColor(int rate) {
        int red = random.nextInt(256) / rate;
        int green = random.nextInt(256) / rate;
        int blue = random.nextInt(256) / rate;
        return Color.rgb(red, green, blue);
    }

    private void applyRandomStyle(final Paint paint) {

        paint.setColor(randomColor());
    }

    private void layoutChar(int i) {
        // Splits the width inside the padding into equal slots. With width 100, padding 8 and
        // codeLength 4, each slot is (100 - 16) / 4 = 21, so the digits start at x 8, 29, 50 and
        // 71.
        int charWidth = (width - padding * 2) / codeLength;
        charX = (charWidth * i) + padding;
    }

    private String randomCode() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < codeLength; i++) {
            buffer.append(DIGITS[random.nextInt(DIGITS.length)]);
        }
        return buffer.toString();
    }

    public Bitmap generate() {
        charX = 0;

        // 创建一个图片对象
        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        // 生成随机验证码
        code = randomCode();
        // 填充背景颜色
        canvas.drawColor(Color.parseColor("#1064bef1"));
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // 居中显示(竖直)
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // fm.top is negative and fm.bottom positive, so (height - (bottom - top)) / 2 is the gap
        // above the text box, and subtracting top moves from the box top down to the baseline.
        int y = (height - fm.bottom + fm.top) / 2 - fm.top;

        for (int i = 0; i < code.length(); i++) {
            applyRandomStyle(paint);
            layoutChar(i);
            canvas.drawText(code.charAt(i) + "", charX, y, paint);
        }

        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return image;
    }

    public String getCode() {
        return code;
    }

}
