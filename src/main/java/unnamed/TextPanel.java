/*
 * Full-screen panel that shows an optional image with a block of white text scrolling up beneath
 * it. The constructor measures the text into lineCount using the same wrapping rule draw uses.
 * draw clips the text to the area below the image. isDone both moves the text up one pixel and
 * reports when its last line has risen above the image bottom.
 */
package unnamed;

import com.phoenix.phoenixdances.ScreenManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 信息面板，用于在关卡开始前与结束后显示关卡信息或者关卡中的文本信息
 */

public final class TextPanel
{
        private int scrollY = 0;    //文本起始纵座标，逐帧递减以向上滚动
        private String text = null; //要显示的文本内容
        private int width;
        private int height;
        private int lineCount = 0;  //记录行数
        private Image image = null; //显示的图像
        private int imageHeight = 0; //图像的高度

	
	/**
         * 根据给定的文本与图像构造TextPanel
         */
        public TextPanel(String text, Image image)
        {
                // scrollY starts at the screen height, so the text begins just below the bottom
                // and scrolls in.
                this(text);
		
                if(image != null)
                {
                        this.image = image;
                        imageHeight = this.image.getHeight();
                }
        }
        
        private TextPanel(String text)
        {
                this.width = GameConfig.screenWidth;
		this.height = GameConfig.screenHeight;
		scrollY = height;
		this.text = text;
		lineCount = countLines(text, width);
        }
        
        /**
         * Counts lines the way draw wraps them: a newline, or a character that would pass width,
         * starts a new line. Null text counts as 0 lines; any other text, even empty, counts as at
         * least 1.
         */
        private static int countLines(String txt, int width)
        {
                if (txt==null) { return 0; }
		int lines = 1;
		int x = 0;
		int cnt = 0;
		StringBuffer buf = new StringBuffer();
		st:for (int i = 0; i < txt.length(); i++) {
			char c = txt.charAt(i);
			if (c == '#') {
				//跳过 '#' 后跟的六位颜色码
				for (int n=1;n<7;n++) {
					if (i+n<txt.length() 
					 && (c=txt.charAt(i+n))>='0'
				         && c<='f') {
						buf.append(c);
					} else {
						// If one of the six characters is outside '0' to 'f', the labelled
						// continue resumes from the character after '#', so only '#' itself is
						// skipped.
						continue st;
					}
				}
				i+=6;
				buf.delete(0, buf.length());
			} else {
				int iw = ScreenManager.font.charWidth(c);
				if (c == '\n') {
					x = 0;
					lines++;
				} else {
					if (x + iw > width) {
						x = 0;
						lines++;
					}
					x += iw;
				}
			}
		}
		return lines; 
        }
        
        public final void draw(Graphics g)
	{
		if(text == null)
		{
			return;
		}
		
                g.setClip(0, 0, width, height);
                g.fillRect(0, 0, width, height);
		
		if(image != null)
		{
			// An image shorter than half the screen is centred at a quarter of the height, and the
			// text area starts at half height. A taller image is top-aligned, and the text area
			// starts below it.
			if(image.getHeight() < height / 2)
			{
				g.drawImage(image, width / 2, height / 4,
                                                Graphics.HCENTER | Graphics.VCENTER);
			}
			else
			{
				g.drawImage(image, width / 2, 0,
					Graphics.HCENTER | Graphics.TOP);
			}
		}
		
		int areaTop = 0 + imageHeight;
		if(image != null)
		{
			if(image.getHeight() < height / 2)
			{
				areaTop = 0 + height / 2;
			}
		}
                String content = this.text;
                int startY = 0 + scrollY;
                int w = this.width;
                int areaHeight = height - areaTop;
                int areaWidth = w;
                int color = 0xffffff;
                int startX = 0;
                //取得剪切与颜色属性
                if(content == null)
                        return;
                int oldClipX = g.getClipX();
                int oldClipY = g.getClipY();
                int oldClipWidth = g.getClipWidth();
                int oldClipHeight = g.getClipHeight();
                g.clipRect(startX, areaTop,
			areaWidth, areaHeight);
                int x = startX;
                int y = startY;
                //设置文本绘制区域
                int clipX = areaTop - ScreenManager.font.getHeight();
                int clipY = areaTop + areaHeight;
                g.setColor(color);
                for(int i = 0; i < content.length(); i++)
                {
                        char c = content.charAt(i);
                        int cw = ScreenManager.font.charWidth(c);
                        if(c == '\n')
                        {
                                x = startX;
                                y += ScreenManager.font.getHeight();
                                continue;
                        }
                        if(x + cw > areaWidth)
                        {
                                x = startX;
                                y += ScreenManager.font.getHeight();
                        }
                        if(y > clipX)
                        {
                                if(y + ScreenManager.font.getHeight() >= clipY)
                                        break;
                                g.drawChar(c, x, y,
                                        Graphics.LEFT | Graphics.TOP);
                        }
                        x += cw;
                }
                
                // Restores the clip saved before clipRect narrowed it to the text area.
                g.setClip(oldClipX, oldClipY,
                        oldClipWidth, oldClipHeight);
	}
        
        public final boolean isDone()
	{
		if(text == null)
		{
			return true;
		}
                int y = 0;
                // Done once the text bottom has risen above imageHeight. Example: with height 320,
                // imageHeight 100, font height 16 and 5 lines, the threshold is 20, so 301 calls
                // return false before scrollY reaches 19.
                if(0 + scrollY < y + imageHeight - ScreenManager.font.getHeight() * lineCount)
		{
			return true;
		}
		scrollY--;
		return false;
	}
}
