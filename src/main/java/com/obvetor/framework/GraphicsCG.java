/*
 * Records drawing calls as int arrays and keeps a reference-counted texture cache. Each draw
 * method builds one array whose slot 0 holds its own length and slot 1 a DRAW_ opcode, applying
 * the current translate offset, color and fixed-point scale at that moment. update() then joins
 * the queued arrays into one buffer and passes it to nativeDraw. Loaded images live in
 * lstSceneImages under a key string with a count; deleteImage lowers the count, gcImages drops
 * everything, and reLoadImages parses each key to load the image again.
 */
package com.obvetor.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.welmevio.alienshooter.tools.DeviceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * Graphicsの描写にカスタム実装していきます。
 * </p>
 */
public class GraphicsCG implements GraphicsConst {
	
	/**
	 * Opcode values written into slot 1 of each command array so the receiver of nativeDraw can
	 * tell the command layouts apart.
	 */
	private static final int DRAW_COLOR = 11;
	private static final int DRAW_IMG_0 = 0;
	private static final int DRAW_IMG_1 = 1;
	private static final int DRAW_IMG_2 = 2;
	private static final int DRAW_IMG_3 = 3;
	private static final int DRAW_LINE = 4;
	private static final int DRAW_POLYGON = 9;
	private static final int DRAW_POLYGON_F = 10;
	private static final int DRAW_RECT = 7;
	private static final int DRAW_RECT_F = 8;
	private static final int DRAW_TRIANGLE = 5;
	private static final int DRAW_TRIANGLE_F = 6;
	
	/**
	 * Set by the ICG constructor; gcT dereferences it, so that constructor must have run first.
	 */
	static GraphicsCG inst;
	
	public static void gcT()
	{
		inst.gcImages();
	}
	
	private int translate_x = 0;
	private int translate_y = 0;
	private double m_dScale = 1.0;
	/**
	 * m_dScale in 16.16 fixed point, written into the last slot of each command; setScale(0.5)
	 * gives 32768 and setScale(1.0) gives 65536.
	 */
	private int m_nScale = 0xffff;
	/**
	 * Packed ARGB, opaque white by default; the four channel fields are kept in step with it by
	 * setColor and setAlpha.
	 */
	protected int gl_color  = 255 << 24 | 255 << 16 | 255 << 8 | 255;
	protected int gl_color_r = 255;
	protected int gl_color_g = 255;
	protected int gl_color_b = 255;
	protected int gl_color_a = 255;
	
	private ICG m_mainActivity;
	private Paint m_Paint = new Paint();
 
	
	/**
	 * Reads a little-endian 32-bit int from four bytes starting at star; bytes 0x10,0x01,0x00,0x00
	 * give 0x110 = 272. star+3 must be inside the array.
	 */
	private int getInt(byte[] pro,int star)
	{
		int temp = 0;
        temp|=(0x000000ff&pro[star]);
        temp|=(0x000000ff&pro[star+1])<<8;
        temp|=(0x000000ff&pro[star+2])<<16;
        temp|=(0x000000ff&pro[star+3])<<24;
		return temp;
		
	}

	/**
	 * Reads the whole asset into a buffer sized by available() and hands it to loadBmp; on an
	 * IOException it returns 0.
	 */
	int nativeLoadBmp( String path )
	{

		int resultInt = 0;
		try {
			InputStream intputStream = m_mainActivity.getAssets().open(path);
			byte[] dat = new byte[intputStream.available()];
			intputStream.read(dat);
			intputStream.close();
			resultInt = m_mainActivity.loadBmp(dat);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return resultInt;
	}
	
	/**
	 * Commands queued since the last update(), in call order.
	 */
	private ArrayList<int[]> lstDraw = new ArrayList< int[] >();
	
	/**
	 * Cache entries keyed either by the decorated strings built below or by a raw asset path.
	 */
	private HashMap< String , ImageRec > lstSceneImages = new HashMap< String , ImageRec >();
	
	ImageInfo nativeLoadBmp( String path  , int filter , boolean bClean )
	{
		ImageInfo img;
		ImageRec ref = null;
		// Filter goes in as hex, so path "a.png" with filter 9729 gives the key
		// "<Image>a.png<filter>2601"; reLoadImages parses this format back.
		String sPath = String.format( "<Image>%s<filter>%x" , path , filter );
		
		// A hit without bClean only bumps the count and returns the shared ImageInfo without
		// touching the asset.
		if( lstSceneImages.containsKey( sPath ) )
		{
			ref = lstSceneImages.get( sPath );
			if( !bClean )
			{
				++ref.nRef;
				return ref.inst;
			}
		}
		if( ref == null )
		{
			img = new ImageInfo();
			
			
		}
		else
		{
			// On reload the existing ImageInfo is refilled in place, so every Image already
			// holding it sees the new texture id.
			img = ref.inst;
		}
try {
			InputStream intputStream = m_mainActivity.getAssets().open( path );
			Bitmap bmpSrc = BitmapFactory.decodeStream( intputStream );
			intputStream.close();
			img.width = bmpSrc.getWidth();
			img.height = bmpSrc.getHeight();
			img.tex_w = Image.get2n( img.width );
			img.tex_h = Image.get2n( img.height );
			img.path = sPath;
						
	        // The bitmap is allocated at the get2n sizes and cleared to transparent before the
	        // source is drawn at its top-left, so any area beyond width and height stays
	        // transparent.
	        Bitmap bmpDst = Bitmap.createBitmap( img.tex_w, img.tex_h , Bitmap.Config.ARGB_8888 );
	        
	        Canvas canvas = new Canvas( bmpDst );
	        
	        canvas.drawColor( 0 , PorterDuff.Mode.CLEAR );
	        canvas.drawBitmap(bmpSrc, 0, 0, m_Paint );
	        
	        int[] dat = new int[ img.tex_w * img.tex_h ];
	        
	        // Stride is tex_w so the int array holds the padded bitmap row by row for loadTexARGB.
	        bmpDst.getPixels( dat, 0, img.tex_w, 0, 0,img.tex_w, img.tex_h );
			
			int texId = m_mainActivity.loadTexARGB( dat , img.tex_w , img.tex_h , filter );
		
			img.tex = texId;
			
			
			// Only a first load registers the record. A reload (bClean) reuses the existing entry
			// and leaves its count as it was.
			if( !bClean )
			{
				ImageRec ref1 = new ImageRec();
				ref1.nRef = 1;
				ref1.inst = img;
				
				lstSceneImages.put( sPath, ref1 );
			}
			
			// Both bitmaps are recycled once the pixels are uploaded; only the texture id is kept.
			bmpSrc.recycle();
			bmpDst.recycle();
			

		} catch (IOException e) {
			e.printStackTrace();
		}
		// On an IOException the ImageInfo comes back with its fields unfilled and no cache entry
		// is made.
		return img;
	}
	/**
	 * Keyed by the bare path, so a cache hit ignores filter; sizes come from header bytes 12, 16,
	 * 20 and 24 of the asset.
	 */
	ImageInfo nativeLoadTex( String path , int filter ) {
		ImageInfo img;
		if( lstSceneImages.containsKey( path ) )
		{
			ImageRec ref = lstSceneImages.get( path );
			++ref.nRef;
			img = ref.inst;
		}
		else
		{
			img = new ImageInfo();
			
			try {
				InputStream intputStream = m_mainActivity.getAssets().open(path);
	
				byte[] dat = new byte[intputStream.available()];
				intputStream.read(dat);
				intputStream.close();
			
				int texId = m_mainActivity.loadTex( dat , filter );				
				img.width = getInt( dat , 12 );
				img.height = getInt( dat , 16 );
				img.tex_w = getInt( dat , 20 );
				img.tex_h = getInt( dat , 24 );
				img.path = path;
				img.tex = texId;
				
				ImageRec ref = new ImageRec();
				ref.inst = img;
				ref.nRef = 1;
				lstSceneImages.put( path, ref );
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return img;
	}
	boolean haveRef( String path )
	{
		return lstSceneImages.containsKey( path );
	}
	
	/**
	 * Shares an ImageInfo built elsewhere under path, adding one reference or creating the entry
	 * with a count of 1.
	 */
	void addRef( ImageInfo ref , String path )
	{
		if( haveRef( path ) )
		{
			ImageRec rec = lstSceneImages.get( path );
			++rec.nRef;
		}
		else
		{
			ImageRec rec = new ImageRec();
			rec.inst = ref;
			rec.nRef = 1;
			lstSceneImages.put( path, rec );
		}
	}
	
	ImageInfo getRef( String path )
	{
		ImageInfo ref = null;
		if( lstSceneImages.containsKey( path ) )
		{
			ref = lstSceneImages.get( path).inst;
		}
		return ref;
	}
	
	/**
	 * Lowers the count; the last reference deletes the texture and the entry. An unknown path does
	 * nothing.
	 */
	void deleteImage( Image img )
	{
		if( lstSceneImages.containsKey( img.ref.path ) )
		{
			ImageRec ref = lstSceneImages.get( img.ref.path );
			if( ref.nRef > 1 )
			{
				--ref.nRef;
			} 
			else 
			{
				m_mainActivity.deleteTex( ref.inst.tex );
				lstSceneImages.remove( img.ref.path );
			}
		}
	}
	
	/**
	 * Sums the lengths first so one buffer holds every command back to back; copying ary[0]
	 * elements while advancing by ary.length works because slot 0 of every array is its length. An
	 * empty queue sends an empty array.
	 */
	public void update()
	{	
		int tmp_nTotalSize = 0;
		int i;
		
		for( i = 0; i < lstDraw.size(); ++i )
		{
			tmp_nTotalSize += lstDraw.get( i ).length;
		}
		
		int[] dat = new int[tmp_nTotalSize];
		int[] ary;
		
		int tmp_nCurr = 0;
		for( i = 0; i < lstDraw.size(); ++i )
		{
			ary = lstDraw.get( i );
			System.arraycopy( ary , 0 , dat , tmp_nCurr , ary[0] );	
			tmp_nCurr += ary.length;
		}
		
		// Cleared before the native call, so commands are sent once per update.
		lstDraw.clear();
		
		m_mainActivity.nativeDraw( dat );
	}
	
	
	/**
	 * Image keys are reloaded with bClean true, which skips the put, so the map is not changed
	 * during the iteration. Keys with neither prefix, such as raw paths from nativeLoadTex, are
	 * skipped.
	 */
	public void reLoadImages( )
	{
		Iterator<Map.Entry<String , ImageRec >> iter = lstSceneImages.entrySet().iterator();
		String s;
		
		while( iter.hasNext() )
		{
		    Map.Entry<String , ImageRec> entry = iter.next();
System.out.println( "entry.getKey() = " + entry.getKey() );
		    ImageRec ref = entry.getValue();
		    s = ref.inst.path;
		    
		    if( s.indexOf( "<Image>" ) == 0 )
		    {
		    	nativeLoadBmp( s.substring( s.indexOf( "<Image>" ) + "<Image>".length() , s.indexOf( "<filter>" ) ) , Integer.parseInt( s.substring( s.indexOf( "<filter>" ) + "<filter>".length() ) , 16 ) , true );
		    } 
		    else if( s.indexOf( "<String>" ) == 0 )
		    {
		    	// Color is parsed as a long and narrowed, so a hex value with the top bit set,
		    	// such as ff000000, still yields its int bits where Integer.parseInt would throw.
		    	ImageText.getTextImage( s.substring( s.indexOf( "<String>" ) + "<String>".length() , s.indexOf( "<size>" ) ) , 
		    			Integer.parseInt(  s.substring( s.indexOf( "<size>" ) + "<size>".length() , s.indexOf( "<color>" ) ) , 16 ) , 
		    			(int) Long.parseLong(  s.substring( s.indexOf( "<color>" ) + "<color>".length() , s.indexOf( "<filter>" ) ) , 16 ) , 
		    			Integer.parseInt(  s.substring( s.indexOf( "<filter>" ) + "<filter>".length() ) , 16 ) , true );
		    	
		    }
		}
	}
	
	/**
	 * Deletes every texture whatever its count, then empties the cache.
	 */
	public void gcImages()
	{
		Iterator<Map.Entry<String , ImageRec>> iter = lstSceneImages.entrySet().iterator();
		
		while( iter.hasNext() )
		{
		    Map.Entry<String , ImageRec> entry = iter.next();
		    Object key = entry.getKey();
		    ImageRec ref = entry.getValue();
System.out.println( "gcImages " + key );
			
			m_mainActivity.deleteTex( ref.inst.tex );
		}
		lstSceneImages.clear();
	}
	
	
	protected GraphicsCG()
	{
		
	}
	
	public GraphicsCG( ICG  activity ) 
	{
		inst = this;
		m_mainActivity = activity;
	}
	
	
	/**
	 * Replaces the offset rather than adding to it; it is added to coordinates when each command
	 * is recorded.
	 */
	public void translate(int x, int y) {
		translate_x = x;
		translate_y = y;
	}
	
	
	
	public void setScale( Double dScale )
	{
		m_dScale = dScale;
		m_nScale = (int)(m_dScale * 65536 );
	}
	
	/**
	 * With DeviceConfig.SUPPORT_GL red and blue swap places, so 0xFF112233 becomes 0xFF332211;
	 * otherwise gl_color comes back unchanged.
	 */
	public int getABGR()
	{
		int color = gl_color;
		if ( DeviceConfig.SUPPORT_GL )
		{
			color = 
					gl_color_a << 24 | gl_color_b << 16 | gl_color_g << 8 | gl_color_r;
		}
		return color;
	}
	
	public int getColor() {
		return gl_color;
	}

	public int getAlpha() {
		return gl_color_a;
	}

	/**
	 * 次に描画する色を指定します
	 * 
	 * @param color int
	 */
	public void setColor(int color) {
		gl_color = color;
		gl_color_a = (color >> 24) & 0xFF;
		gl_color_r = (color >> 16) & 0xFF;
		gl_color_g = (color >> 8) & 0xFF;
		gl_color_b = (color) & 0xFF;
	}

	/**
	 * Keeps RGB and replaces only the top byte; 0xFF112233 with setAlpha(0x80) becomes 0x80112233.
	 */
	public void setAlpha(int nAlpha) {
		gl_color_a = nAlpha & 0xFF;
		gl_color = (gl_color & 0x00ffffff) | gl_color_a << 24;
	}
	
	/**
	 * ラインを描画します。
	 * 
	 * @param startX 始点 X 座標
	 * @param startY 始点 Y 座標
	 * @param stopX 終点 X 座標
	 * @param stopY 終点 Y 座標
	 */
	public void drawLine(int startX, int startY, int stopX, int stopY) {
		// Layout: length, opcode, start x/y, end x/y, color, scale, all in translated coordinates.
		int [] an = { 8 , DRAW_LINE , translate_x + startX , translate_y + startY , translate_x + stopX , translate_y + stopY , gl_color , m_nScale };
		lstDraw.add( an );
	}
	
	/**
	 * ライン（中身なし）の三角形を描画します。
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x3
	 * @param y3
	 */
	public void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int [] an = { 10 , DRAW_TRIANGLE , translate_x + x1 , translate_y + y1 , translate_x + x2 , translate_y + y2 , translate_x + x3 , translate_y + y3  , gl_color , m_nScale };
		lstDraw.add( an );
	}


	/**
	 * 塗りつぶし三角形を描画します。
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param x3
	 * @param y3
	 */
	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		int [] an = { 10 , DRAW_TRIANGLE_F , translate_x + x1 , translate_y + y1 , translate_x + x2 , translate_y + y2 , translate_x + x3 , translate_y + y3 , gl_color , m_nScale };
		lstDraw.add( an );
	}


	/**
	 * 枠線のある四角形を描画します。
	 * 
	 * @param x int
	 * @param y int
	 * @param w int
	 * @param h int
	 */
	public void drawRect(int x, int y, int w, int h) {
		int nX = x + translate_x;
		int nY = y + translate_y;
		// Stores the opposite corner, not the size: x=10, w=5 and translate_x=2 give 12 and 17.
		int[] an = { 8 , DRAW_RECT , nX , nY , nX + w , nY + h , gl_color  , m_nScale};
		lstDraw.add( an );	
	}
	/**
	 * 背景色がある四角形を描画します。
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void fillRect(int x, int y, int w, int h) {
		int nX = x + translate_x;
		int nY = y + translate_y;
		int[] an = { 8 , DRAW_RECT_F , nX , nY , nX + w , nY + h , gl_color , m_nScale };
		lstDraw.add( an );	
	}
	
	/**
	 * 未実装のため、何も描画しません。
	 */
	public void drawPolygon(int x, int y, int w, int h, int startAngle,
			int endAngle) {
	}


	/**
	 * 未実装のため、何も描画しません。
	 */
	public void fillPolygon(int x, int y, int w, int h, int startAngle,
			int endAngle) {
	}


	/**
	 * 未実装のため、何も描画しません。
	 */
	public void drawRoundRect(int x, int y, int w, int h, int arcWidth,
			int arcHeight) {
	}


	/**
	 * 未実装のため、何も描画しません。
	 */
	public void fillRoundRect(int x, int y, int w, int h, int arcWidth,
			int arcHeight) {
	}


	/**
	 * 画像の指定領域を描画リストに追加します。
	 * @param img
	 * @param src_x
	 * @param src_y
	 * @param src_w
	 * @param src_h
	 * @param x
	 * @param y
	 */
	private void drawImage(Image img, int src_x, int src_y, int src_w,
			int src_h, int x, int y) {
		
		// Uses x and y as given; public callers add translate. Slots 11 and 12 stay 0, meaning no
		// mirror and no rotation in the shared 15-slot image layout.
		int [] an = new int[15];

		an[0] = 15; // サイズ
		an[1] = DRAW_IMG_1;
		an[2] = img.ref.tex; // TEX
		an[3] = x; // POS_X
		an[4] = y; // POS_Y
		an[5] = img.ref.tex_w; // TEX_W
		an[6] = img.ref.tex_h; // TEX_H
		an[7] = src_x; // TEX_X
		an[8] = src_y; // TEX_Y
		an[9] = src_w; // SRC_W
		an[10] = src_h; // SRC_H
		an[13] = gl_color;
		an[14] = m_nScale;
		
		lstDraw.add( an );
	}
	
	public void drawImage(Image img, int x, int y, int anchor) {
		int w = img.getWidth();
		int h = img.getHeight();
		int nX = x + translate_x;
		int nY = y + translate_y;
		
		// 0x10 centers and 0x100 right-aligns horizontally; 0x10000 and 0x100000 do the same
		// vertically. A 40-wide image at x=100 with 0x10 starts at 80.
		if( ( anchor & 0x10 ) > 0 )
		{
			nX -= ( w >> 1 );
		}
		else if( ( anchor & 0x100 ) > 0 )
		{
			nX -= w;
		}
		if( ( anchor & 0x10000 ) > 0 )
		{
			nY -= ( h >> 1 );
		}
		else if( ( anchor & 0x100000 ) > 0 )
		{
			nY -= h;
		}
		drawImage( img, 0, 0, w, h , nX, nY);
	}
	
	/**
	 * 画像を描画します。
	 * 
	 * @param img Image
	 * @param src_x int
	 * @param src_y int
	 * @param src_w int
	 * @param src_h int
	 * @param x int
	 * @param y int
	 * @param mirror int
	 * @param angle float
	 * @param scale int
	 * @param color_a_r_g_b int
	 */
	public void drawRegion(Image img, int src_x, int src_y, int src_w, int src_h, int x, int y,
			 int mirror, float angle, int scale, int color_a_r_g_b ) {
		// scale is a percent of the current fixed-point scale: 65536 at 50 gives 32768. The
		// product is formed in int before dividing.
		int nScale = (m_nScale * scale / 100);
		int nX = x + translate_x;
		int nY = y + translate_y;
		
		// Angle is stored times 10000, so 90.0 becomes 900000.
		int [] an = { 15 , DRAW_IMG_2 , img.ref.tex , nX , nY , img.ref.tex_w , img.ref.tex_h , src_x , src_y , src_w , src_h , mirror , (int)(angle * 10000.0f) , color_a_r_g_b , nScale };
		lstDraw.add( an );
	}
	
	/**
	 * 画像を描画します。
	 * 
	 * @param img Image
	 * @param src_x int
	 * @param src_y int
	 * @param src_w int
	 * @param src_h int
	 * @param transform int
	 * @param x int
	 * @param y int
	 * @param anchor int
	 */
	public void drawRegion(Image img, int src_x, int src_y, int src_w, int src_h, int transform, int x, int y, int anchor) {
		
		final int tmp_nType = DRAW_IMG_1;
		int mirror = 0;		
		float angle = 0.0f;
		
		int nW = (int)( src_w * m_dScale);
		int nH = (int)( src_h * m_dScale);
		int nX = x + translate_x;
		int nY = y + translate_y;
		
		// Rotated cases shift the origin by the scaled width or height: transform 5 with src_h 30
		// at scale 1 sets angle 90 and adds 30 to nX.
		switch( transform )
		{
		case 1:
		case 2:
			mirror = transform;
			break;
		case 3:
			angle = 180.0f;
			nX += nW;
			nY += nH;
			break;
		case 4:
			mirror = 2;
			angle = 270.0f;
			nY += nW;
			break;
		case 5:
			angle = 90.0f;
			nX += nH;
			break;
		case 6:
			angle = 270.0f;
			nY += nW;
			break;
		case 7:
			mirror = 2;
			angle = 90.0f;
			nX += nH;
			break;
		}

		// Anchor offsets use the unrotated source width and height for every transform.
		if( ( anchor & 0x10 ) > 0 )
		{
			// Compound assignment narrows the double result back to int, truncating any half
			// pixel.
			nX -= ( ( src_w * m_dScale ) / 2.0 );
		}
		else if( ( anchor & 0x100 ) > 0 )
		{
			nX -= ( src_w * m_dScale );
		}
		if( ( anchor & 0x10000 ) > 0 )
		{
			nY -= ( ( src_h * m_dScale ) / 2.0 );
		}
		else if( ( anchor & 0x100000 ) > 0 )
		{
			nY -= ( src_h * m_dScale );
		}

		// Uses gl_color and the global m_nScale, unlike the overload above that takes its own
		// scale and color.
		int [] an = { 15 , tmp_nType , img.ref.tex , nX , nY , img.ref.tex_w , img.ref.tex_h , src_x , src_y , src_w , src_h , mirror , (int)(angle * 10000.0f) , gl_color , m_nScale };

		lstDraw.add( an );
	}
}
