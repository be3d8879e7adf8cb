/*
 * Paints the tree's background as an image with a logo near its bottom-left corner. A new image is
 * built only on the first paint or when the control's bounds change; the old image is disposed
 * when it is replaced and the last one when the tree is disposed.
 */
package com.callaren.shinedesign.views.project;

import com.callaren.shinedesign.resource.ImageUtil;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * 绘制树背景(LOGO)
 *
 */
public class ProjectPaintListener implements PaintListener {
    /**
     * Per listener, so a reopened view's new tree gets its own background.
     */
    private Rectangle lastBounds;

    @Override
    public void paintControl(PaintEvent e) {
        // The source is the control this listener was added to.
        Control tree = (Control) e.getSource();
        Rectangle currentBounds = tree.getBounds();

        // lastBounds is null only before the first image, so the dispose listener is added once.
        if (lastBounds == null) {
            // The last background image goes with the tree.
            tree.addDisposeListener(event -> {
                if (tree.getBackgroundImage() != null) {
                    tree.getBackgroundImage().dispose();
                }
            });
        }
        // For bounds 200 by 400 the image is 200 by 400 and the logo is drawn at x 5, y 330, which
        // is 400 minus 70. Repaints with equal bounds reuse the existing image.
        if (lastBounds == null || !currentBounds.equals(lastBounds)) {
            Image logoImage = ImageUtil.getImage("g_logo");
            Image bkImage = new Image(Display.getDefault(), currentBounds);
            GC gc = new GC(bkImage);
            gc.drawImage(logoImage, 5, currentBounds.height - 70);
            // The GC is released before the image is used as a background.
            gc.dispose();
            Image oldBkImage = tree.getBackgroundImage();
            // The previous image is an operating-system resource, so it is disposed as soon as it
            // is replaced.
            if (oldBkImage != null) {
                oldBkImage.dispose();
            }
            tree.setBackgroundImage(bkImage);
            lastBounds = currentBounds;
        }
    }
}
