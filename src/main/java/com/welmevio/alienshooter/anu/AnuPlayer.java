/*
 * Plays one animation from a shared AnuData. setAnimation picks an animation whose frames form a
 * contiguous range in the frame pool. update steps through that range once per call, honouring
 * per-frame delays and a loop count, and paint draws the current frame's clips at a given
 * position. Clips flagged as collision boxes are never drawn; refreshCollision caches them and
 * getCollision returns them shifted to the last painted position. Each player holds one count on
 * its AnuData through changeMirrorCnt, taken in initAll and given back in destroyAll or
 * setAnuData, and AnuResManager.sortVector reads that count when freeing data.
 */
package com.welmevio.alienshooter.anu;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;

public class AnuPlayer
{
	/**
	 * Null after destroyAll or setAnuData(null), and left null by the no-argument constructor
	 * until setAnuData is called, so no other method may run before then.
	 */
	private AnuData m_oAnuData;
	
	/**
	 * One row of [x offset, y offset, width, height] per collision box in the current frame,
	 * filled by refreshCollision; only the first m_nCurrCollisionCnt rows are valid, and a frame
	 * with more than 100 boxes would overrun it.
	 */
	private int[][] m_an2CurrCollisionList;
	/**
	 * Position from the last paint call or the constructor; line clip end points and getCollision
	 * results are measured from it.
	 */
	private int m_nAnimationX;
	private int m_nAnimationY;
	
	/**
	 * Absolute index into the frame pool, not relative to the current animation.
	 */
	private int m_nCurrFrameIndex;
	private int m_nCurrCollisionCnt;
	
	private int m_nCurrAnimationIndex;
	/**
	 * Completed passes of the current animation, compared against m_nLoopCnt.
	 */
	private int m_nCurrPlayCnt;
	private int m_nLoopCnt;
	private boolean m_bIsPlaying;
	
	/**
	 * Calls already spent on the current frame.
	 */
	private int m_nCurrFrameDelay;
	
	public AnuPlayer()
	{
		m_an2CurrCollisionList 	= new int[100][4];
		m_bIsPlaying 		= false;
		m_nCurrFrameDelay 	= 0;
	}
	
	public AnuPlayer( AnuData oAnuData, int nAnimationX, int nAnimationY )
	{
		m_an2CurrCollisionList 	= new int[100][4];
		m_bIsPlaying 		= false;
		m_nCurrFrameDelay 	= 0;
	
		m_oAnuData 		= oAnuData;
		m_nAnimationX  	= nAnimationX;
		m_nAnimationY  	= nAnimationY;
		
		initAll();
	}
	
	public void initAll()
	{
		// Takes one count on the data, then starts animation 0 from its first frame with loop
		// count 0, which plays it once.
		m_oAnuData.changeMirrorCnt( 1 );
		setAnimation( 0, 0 );
		refreshCollision();
	}
	
	public void destroyAll()
	{
		if ( null != m_oAnuData )
		{
			m_oAnuData.changeMirrorCnt( -1 );
		}
		m_oAnuData = null;
		
		for ( int i = 0; i < m_an2CurrCollisionList.length; i++ )
		{
			m_an2CurrCollisionList[i] = null;
		}
		m_an2CurrCollisionList = null;
	}
	
	public void setAnuData( AnuData oAnuData )
	{
		// The count on the old data is given back before switching; passing null detaches without
		// initialising.
		if ( null != m_oAnuData )
		{
			m_oAnuData.changeMirrorCnt( -1 );
		}
		
		m_oAnuData = oAnuData;
		
		if ( null != m_oAnuData )
		{
			initAll();
		}
	}
	
	private void drawClip( GraphicsGL g, int x, int y, int nClipIndex, int nFlag )
	{
		// flag 15 marks a collision box, which is never drawn
		if ( nFlag == AnuData.POSITIONERRECTANGLE_FLAG )
		{
			return;
		}
		// Image clips are recognised by the low three bits alone, while the other shapes below
		// must match the whole flag.
		if ( (nFlag & 0x7) == AnuData.IMAGE_FLAG_NONE || (nFlag & 0x7) == AnuData.IMAGE_FLAG_HFLIP || (nFlag & 0x7) == AnuData.IMAGE_FLAG_VFLIP )
		{
			drawImgClip( g, x, y, m_oAnuData.m_an2ClipImg[nClipIndex], nFlag );
			return;
		}
		switch ( nFlag )
		{
			case AnuData.ELLIPSE_FLAG_NONE:
			case AnuData.ELLIPSE_FLAG_FILLED:
			{
				drawEllipse( g, x, y, m_oAnuData.m_an2ClipEllipse[nClipIndex], nFlag );
			}
			break;
			case AnuData.LINE_FLAG:
			{
				drawLineClip( g, x, y, m_oAnuData.m_an2ClipLine[nClipIndex], nFlag );
			}
			break;
			case AnuData.RECTANGLE_FLAG_NONE:
			case AnuData.RECTANGLE_FLAG_FILLED:
			{
				drawRectClip( g, x, y, m_oAnuData.m_an2ClipRect[nClipIndex], nFlag );
			}
			break;
			case AnuData.ROUNDEDRECTANGLE_FLAG_NONE:
			case AnuData.ROUNDEDRECTANGLE_FLAG_FILLED:
			{
				drawRoundRectClip( g, x, y, m_oAnuData.m_an2ClipRoundRect[nClipIndex], nFlag );
			}
			break;
		}
	}
	
	private void drawRoundRectClip( GraphicsGL g, int x, int y, int[] an, int nFlag )
	{
		// Each shape helper saves the current colour and restores it after drawing, so one clip's
		// colour never leaks into the next.
		int tmp_nLastColor = g.getColor();
		g.setColor( an[4] );
		if ( nFlag == AnuData.ROUNDEDRECTANGLE_FLAG_NONE )
			g.drawRoundRect( x, y, an[0], an[1], an[2], an[3] );
		else if ( nFlag == AnuData.ROUNDEDRECTANGLE_FLAG_FILLED )
			g.fillRoundRect( x, y, an[0], an[1], an[2], an[3] );
		g.setColor( tmp_nLastColor );
	}
	
	private void drawRectClip( GraphicsGL g, int x, int y, int[] an, int nFlag )
	{
		int tmp_nLastColor = g.getColor();
		g.setColor( an[2] );
		if ( nFlag == AnuData.RECTANGLE_FLAG_NONE )
			g.drawRect( x, y, an[0], an[1] );
		else if ( nFlag == AnuData.RECTANGLE_FLAG_FILLED )
			g.fillRect( x, y, an[0], an[1] );
		g.setColor( tmp_nLastColor );
	}

	private void drawLineClip( GraphicsGL g, int x, int y, int[] an, int nFlag )
	{
		int tmp_nLastColor = g.getColor();
		g.setColor( an[2] );
		// The end point is offset from the origin recorded by drawAnimation, not from this clip's
		// x, y: painting at (100, 50) with an[0]=20, an[1]=5 draws to (120, 55).
		g.drawLine( x, y, m_nAnimationX + an[0], m_nAnimationY + an[1] );
		g.setColor( tmp_nLastColor );
	}

	private void drawEllipse( GraphicsGL g, int x, int y, int[] an, int nFlag )
	{
		int tmp_nLastColor = g.getColor();
		g.setColor( an[4] );
		if ( nFlag == AnuData.ELLIPSE_FLAG_NONE )
			g.drawPolygon( x, y, an[0], an[1], an[2], an[3] );
		else if ( nFlag == AnuData.ELLIPSE_FLAG_FILLED )
			g.fillPolygon( x, y, an[0], an[1], an[2], an[3] );
		g.setColor( tmp_nLastColor );
	}
	
	private void drawImgClip( GraphicsGL g, int x, int y, int[] anClipData, int nFlag )
	{
		int nImgID 			= anClipData[0];
		int nClipX 			= anClipData[1];
		int nClipY 			= anClipData[2];
		int nClipW 			= anClipData[3];
		int nClipH 			= anClipData[4];
		int nClipImgBufID	= anClipData[5];
		int nBmpW 			= 0;
		int nBmpH 			= 0;
		Image imgClip		= null;
		// In split mode each clip has its own pre-cut image at anClipData[5] and is drawn whole;
		// otherwise the clip rectangle is cut from source image nImgID.
		if ( true == m_oAnuData.m_bSplitImg )
		{
			imgClip = m_oAnuData.m_aImgClipImgBuf[nClipImgBufID];
			nBmpW = imgClip.getWidth();
			nBmpH = imgClip.getHeight();
		}
	
		// Bit 0x2 is tested before 0x4, so a flag with both bits set uses transform 2.
		if ( (nFlag & 0x2) == 2 )
		{
			if ( false == m_oAnuData.m_bSplitImg )
				GlTools.drawRegion( g, m_oAnuData.m_aImgSource[nImgID], nClipX, nClipY, nClipW, nClipH, 2, x, y, 4097 );
			else
				GlTools.drawRegion( g, imgClip, 0, 0, nBmpW, nBmpH, 2, x, y, 4097 );
		}
		else if ( (nFlag & 0x4) == 4 )
		{
			if ( false == m_oAnuData.m_bSplitImg )
				GlTools.drawRegion( g, m_oAnuData.m_aImgSource[nImgID], nClipX, nClipY, nClipW, nClipH, 1, x, y, 4097 );
			else
				GlTools.drawRegion( g, imgClip, 0, 0, nBmpW, nBmpH, 1, x, y, 4097 );
		}
		else
		{
			if ( false == m_oAnuData.m_bSplitImg )
			{
				GlTools.drawRegion( g, m_oAnuData.m_aImgSource[nImgID], nClipX, nClipY, nClipW, nClipH, 0, x, y, 4097 );
			}
			else
				GlTools.drawRegion( g, imgClip, 0, 0, nBmpW, nBmpH, 0, x, y, 4097 );
		}
	}
	
	private void drawFrame( GraphicsGL g, int x, int y, int nFrameIndex )
	{
		// Column 0 of a frame-pool row selects the clip list; each clip row is [clip index, x
		// offset, y offset, flag].
		int nClipPoolIndex 		= m_oAnuData.m_an2FramePool[nFrameIndex][0];
		if ( null != m_oAnuData.m_an3FrameClipPool )
		{
			int[][] anClipList 		= m_oAnuData.m_an3FrameClipPool[nClipPoolIndex];
			for ( int nClipIdx = 0; nClipIdx < anClipList.length; nClipIdx++ )
			{
				if ( anClipList[nClipIdx][3] != AnuData.POSITIONERRECTANGLE_FLAG )
					drawClip( g, x + anClipList[nClipIdx][1], y + anClipList[nClipIdx][2], anClipList[nClipIdx][0], anClipList[nClipIdx][3] );
			}
		}
	}
	
	private void drawAnimation( GraphicsGL g, int x, int y )
	{
		// Recording the paint position here gives line clips and getCollision their origin.
		m_nAnimationX 		= x;
		m_nAnimationY 		= y;
		drawFrame( g, x, y, m_nCurrFrameIndex );
	}
	
	public void paint( GraphicsGL g, int x, int y )
	{
		drawAnimation( g, x, y );
	}

	public void setFrame( int nFrameIndex )
	{
		// nFrameIndex counts from the current animation's first frame, so m_nCurrAnimationIndex
		// must be set first: an animation spanning frames 10..14 with nFrameIndex 2 gives frame
		// 12.
		m_nCurrFrameIndex = m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0] + nFrameIndex;
	}
	
	public void setFrame( int nFrameIndex, boolean bRefreshCollision )
	{
		m_nCurrFrameIndex = m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0] + nFrameIndex;
		if ( true == bRefreshCollision )
		{
			refreshCollision();
		}
	}
	
	/**
	 * Restarts at the animation's first frame; nLoopCnt -1 repeats forever, while 0 or 1 play it
	 * once.
	 */
	public void setAnimation( int nAnimationIndex, int nLoopCnt, boolean bRefreshCollision )
	{
		m_nCurrPlayCnt  		= 0;
		m_nCurrAnimationIndex 	= nAnimationIndex;
		setFrame( 0, bRefreshCollision );
		m_bIsPlaying = true;
		m_nLoopCnt = nLoopCnt;
	}
	
	public void setAnimation( int nAnimationIndex, int nLoopCnt )
	{
		m_nCurrPlayCnt  		= 0;
		m_nCurrAnimationIndex 	= nAnimationIndex;
		setFrame( 0 );
		m_bIsPlaying = true;
		m_nLoopCnt = nLoopCnt;
	}
	
	public AnuData getAnuData()
	{
		return m_oAnuData;
	}

	public int getFrameCnt()
	{
		// Start and end are both inclusive: frames 10..14 give 14 + 1 - 10 = 5.
		return ( m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1] + 1 - m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0] );
	}
	
	public int getAnimationCnt()
	{
		return ( m_oAnuData.m_an2AnimationPool.length );
	}
	
	/**
	 * Advances one tick. Returns false once a finite loop count is used up, and again on every
	 * later call until setAnimation; it never refreshes the collision cache. With no animation
	 * pool it changes nothing and returns true.
	 */
	public boolean update()
	{
		boolean bKeepPlaying = true;
	
		if ( null != m_oAnuData.m_an2AnimationPool )
		{
			if  (     m_nCurrFrameIndex >= m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0]
					&&m_nCurrFrameIndex <= m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1] )
			{
				// The last frame's own delay is never counted: once it is reached, the next call
				// restarts or stops at once.
				if ( m_nCurrFrameIndex < m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][1] )
				{
					int tmp_nFrameDelay = m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][1];
					
					// A frame holds for its delay in calls: with delay 3 the counter goes 0, 1, 2
					// and the third call advances, while delays of 0 or 1 advance every call.
					if ( m_nCurrFrameDelay >= tmp_nFrameDelay - 1 )
					{
						setFrame( m_nCurrFrameIndex - m_oAnuData.m_an2AnimationPool[m_nCurrAnimationIndex][0] + 1 );
						m_nCurrFrameDelay = 0;
					}
					else
					{
						m_nCurrFrameDelay++;
					}
				}
				else
				{
					// a loop count of -1 repeats forever
					if ( -1 == m_nLoopCnt )
					{
						setFrame( 0 );
					}
					else if ( m_nCurrPlayCnt + 1 < m_nLoopCnt )
					{
						// With nLoopCnt 2, the first arrival at the last frame has play count 0
						// and restarts; the second has count 1, fails 2 < 2 and stops.
						m_nCurrPlayCnt++;
						setFrame( 0 );
					}
					else
					{
						m_bIsPlaying = false;
						bKeepPlaying = false;
					}
				}
			}
			else
			{
				// A frame outside the animation's range snaps back to its first frame.
				setFrame( 0 );
			}
		}
		
		return bKeepPlaying;
	}
	
	/**
	 * Rebuilds the cache from the current frame only, so it must run after any frame change that
	 * getCollision(index, false) should see.
	 */
	public void refreshCollision()
	{
		int nFrameIndex 	= m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][0];
		// A data set with no clip pool has no boxes, as drawFrame draws nothing for it.
		int[][] anClipList 	= ( null == m_oAnuData.m_an3FrameClipPool ) ? new int[0][] : m_oAnuData.m_an3FrameClipPool[nFrameIndex];
		m_nCurrCollisionCnt = 0;
		for ( int i = 0; i < anClipList.length; i++ )
		{
			if ( anClipList[i][3] == AnuData.POSITIONERRECTANGLE_FLAG )
			{
				int nClipIndex = anClipList[i][0];
				// Offsets stay relative to the animation origin; width and height come from the
				// clip's collision entry.
				m_an2CurrCollisionList[m_nCurrCollisionCnt][0] = anClipList[i][1];
				m_an2CurrCollisionList[m_nCurrCollisionCnt][1] = anClipList[i][2];
				m_an2CurrCollisionList[m_nCurrCollisionCnt][2] = m_oAnuData.m_an2ClipCollision[nClipIndex][0];
				m_an2CurrCollisionList[m_nCurrCollisionCnt][3] = m_oAnuData.m_an2ClipCollision[nClipIndex][1];
				m_nCurrCollisionCnt++;
			}
		}
	}

	/**
	 * With bRefresh the box is recomputed from the current frame; otherwise the cached row is
	 * copied, so callers can change the result, then shifted by the last paint position.
	 */
	public int[] getCollision( int nCollisionIndex, boolean bRefresh )
	{
		int[] tmp_an = null;
		if ( bRefresh )
		{
			tmp_an = getCollision( nCollisionIndex, m_nAnimationX, m_nAnimationY );
		}
		else
		{
			int tmp_nLen = 4;
			tmp_an = new int[tmp_nLen];
			System.arraycopy( m_an2CurrCollisionList[nCollisionIndex], 0, tmp_an, 0, tmp_nLen ); 
			tmp_an[0] += m_nAnimationX;
			tmp_an[1] += m_nAnimationY;
		}
		
		return tmp_an;
	}
	
	/**
	 * Counts collision boxes in clip order to find the nth one, placed at x, y; an index past the
	 * last box returns [0, 0, 0, 0].
	 */
	public int[] getCollision( int nCollisionIndex, int x, int y )
	{
		int[] tmp_an = new int[4];
		int nClipPoolIndex 		= m_oAnuData.m_an2FramePool[m_nCurrFrameIndex][0];
		int[][] anClipList 		= ( null == m_oAnuData.m_an3FrameClipPool ) ? new int[0][] : m_oAnuData.m_an3FrameClipPool[nClipPoolIndex];
		int tmp_nIdx = 0;
		for ( int i = 0; i < anClipList.length; i++ )
		{
			if ( anClipList[i][3] == AnuData.POSITIONERRECTANGLE_FLAG )
			{
				if ( nCollisionIndex == tmp_nIdx )
				{
					int nClipIndex = anClipList[i][0];
					tmp_an[0] = anClipList[i][1] + x;
					tmp_an[1] = anClipList[i][2] + y;
					tmp_an[2] = m_oAnuData.m_an2ClipCollision[nClipIndex][0];
					tmp_an[3] = m_oAnuData.m_an2ClipCollision[nClipIndex][1];
					break;
				}
				tmp_nIdx++;
			}
		}
		
		return tmp_an;
	}
	
	public boolean isPlaying()
	{
		return m_bIsPlaying;
	}
}
