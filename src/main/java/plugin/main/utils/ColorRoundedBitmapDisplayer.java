package plugin.main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆角图片外加一圈彩色边框（头像用）
 */
public class ColorRoundedBitmapDisplayer implements BitmapDisplayer {
    /**
     * 边框颜色
     */
    private static final int RING_COLOR = Color.WHITE;

    protected final int cornerRadius;
    protected final int ringWidth;

    /**
     * @param cornerRadius 圆角半径（px），大于宽高一半时就是圆形
     * @param ringWidth    边框宽度（px）
     */
    public ColorRoundedBitmapDisplayer(int cornerRadius, int ringWidth) {
        this.cornerRadius = cornerRadius;
        this.ringWidth = ringWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(createRingBitmap(bitmap));
    }

    /**
     * 图片缩放进边框里面的圆角矩形，再画边框，都画在一张同样大小的新图上
     */
    private Bitmap createRingBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        float radius = Math.min(cornerRadius, Math.min(width, height) / 2f);

        // 图片：缩放到边框以内，裁成圆角
        RectF inner = new RectF(ringWidth, ringWidth, width - ringWidth, height - ringWidth);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, width, height), inner, Matrix.ScaleToFit.FILL);
        shader.setLocalMatrix(matrix);
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setShader(shader);
        float innerRadius = Math.max(radius - ringWidth, 0);
        canvas.drawRoundRect(inner, innerRadius, innerRadius, bitmapPaint);

        // 边框：描边画在最外面ringWidth宽的一圈
        if (ringWidth > 0) {
            float half = ringWidth / 2f;
            RectF ring = new RectF(half, half, width - half, height - half);
            Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setStyle(Paint.Style.STROKE);
            ringPaint.setStrokeWidth(ringWidth);
            ringPaint.setColor(RING_COLOR);
            float ringRadius = Math.max(radius - half, 0);
            canvas.drawRoundRect(ring, ringRadius, ringRadius, ringPaint);
        }
        return output;
    }
}
