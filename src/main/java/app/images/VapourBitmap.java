/*
 * Holds one bitmap, decoded from the vapour drawable with host.context by GameUtil.loadBitmap when
 * the object is constructed.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class VapourBitmap {
	
	GameView host;
	
	public Bitmap vapourImage;
	
	public VapourBitmap(GameView host){
		this.host = host;
		vapourImage = GameUtil.loadBitmap(this.host.context, R.drawable.vapour);
		
	}
}
