/*
 * Loads images from the plugin bundle's icons folder and wraps them as iText images, either as
 * stored or scaled to a given size.
 */
package com.callaren.shinedesign.itext;

import com.callaren.shinedesign.Activator;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;

public class iTextTool {

	protected static Image getImage(String imageName) throws BadElementException,
			MalformedURLException, IOException {
		// 图片是存在于打包成Jar的plugin中
		String path = "icons"
				+ File.separator + imageName;
		
		// FileLocator.find resolves the path inside the bundle, even when the bundle is packed in
		// a jar, and returns null when no entry matches.
		URL url = FileLocator.find(Activator.getDefault().getBundle(), new Path(path), null);
		Image image = Image.getInstance(url);
		return image;
	}
	
	protected static Image getImage(String imageName, int width, int height)
			throws IOException, BadElementException {
		String path = "icons" + File.separator + imageName;
		URL url = FileLocator.find(Activator.getDefault().getBundle(), new Path(path), null);
		java.awt.Image image = ImageIO.read(url);
		// getScaledInstance resamples the image to width by height pixels with smooth scaling.
		return Image.getInstance(image.getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH), null);
	}
}
