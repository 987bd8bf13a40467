/*
 * Runs the level-selection screen: the player picks one of twelve map regions (big levels), then
 * one of six slots (small levels) under General or Hell difficulty, and the choice is written into
 * Data before switching to ChooseGun. loadRes builds the images and buttons and calls setBigLevel,
 * and initAll then applies the stored difficulty, so both rely on those buttons already existing.
 * Each frame, logic advances the star animation and then sends input to a single layer: the
 * sign-in screen if open, else the first guide step, else the casino overlay when Data.isCasino is
 * set, else the map and buttons. paint draws the same layers, with overlays drawn last. Each slot
 * button's look comes from the score tables in Data, where -1 marks a locked slot.
 */
package com.welmevio.alienshooter.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.MathFP;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;

public class ChooseLevel extends StandardScreen
{
	/**
	 * True while the sign-in screen is open; logic then only ticks screenSign until closeSign
	 * clears it.
	 */
	private boolean isSign;
	private StandardScreen screenSign;
	private Image hellTipsImg;
	/**
	 * Counts down from 2 in drawHellTips and acts only as a timer; the tip image itself is drawn
	 * at scale 1.
	 */
	private float hellTipsScale;
	private int hellTipsAlpha;
	private boolean isHellTips;
	private Button button_casino;
	private Image casino,casino1;
	/**
	 * Index of the selected region, 0..11, used to index pointArea, areaPos, textPos, the text
	 * strips and the rows of the score tables.
	 */
	private int curBigLevel;
	private int curDifficulty;
	public Image jewelNum;
	private Image newImg;
	private Image levelNumImg;
	private static final int DIFFICULTY_GENERAL=0;
	private static final int DIFFICULTY_HELL=1;
	/**
	 * Frame counter that paint uses to blink the casino button.
	 */
	private int count=0;
	private Image menuGround;
	private Image[]areaImg=new Image[12];
	/**
	 * Top-left draw position of each region image, in the same order as pointArea.
	 */
	private int[][]areaPos={{3,154},{40,230},{180,283},{301,224},
			{168,128},{71,131},{99,172},{177,202},
			{594,30},{592,0},{620,0},{662,51}};
	private int[]textIndex={2,4,3,4,1,4,0,4,5,6,7,8};
	private int[][]textPos={
			{48,216},{107,302},{266,328},{348,276},
			{278,179},{154,146},{142,221},{236,254},
			{648,122},{632,29},{721,35},{749,125}
	};
	/**
	 * Tap areas per region: each inner entry holds the four numbers passed to
	 * Util.isPointCollision, and a region can have several entries so that an irregular shape is
	 * covered by a few boxes.
	 */
	private int[][][]pointArea={
			{{25,197,54,75},{78,187,37,78},{114,187,24,31}},
			{{70,273,71,81},{140,292,55,68}},
			{{199,313,122,50},{322,333,62,30}},
			{{325,254,63,72},{387,241,36,103}},
			{{273,221,112,23},{200,172,143,48},{231,152,108,19}},
			{{87,141,105,45},{192,143,23,27}},
			{{116,218,29,47},{145,189,51,97}},
			{{199,225,69,87},{268,246,54,67}},
			{{598,77,105,125}},
			{{604,2,89,74}},
			{{693,0,102,75}},
			{{704,78,94,115}}
	};
	private int smallBlockY=425;
	private Image smallLevelBlock,curSmallLevelBlock,otherSmallLevelBlock;
	private Button[] button_smallLevel=new Button[6];
	private int[]smallLevelX={75,205,335,465,595,725};
	private Button button_General,button_Hell;
	private Image difficultyBlock,curGeneral,curHell,otherGeneral,otherHell;
	private Image text0Img,text1Img;
	private Image[]scoreImg=new Image[3];
	private Image lockImg,lockImg1;
	private Image returnImg;
	private Button button_return;
	private Image starImg;
	/**
	 * Pulse scale of the "new" badge, shared by every badge drawn in a frame.
	 */
	private float newScial=1;
	/**
	 * Logic frames to wait after a slot is chosen before leaving the screen; curDelay is 0 while
	 * idle and counts up from 1 once a slot is chosen.
	 */
	private int enterGameDelay=3;
	private int curDelay=0;
	@Override
	public void initAll()
	{
		super.initAll();
		//加载签到的资源
		GameGuide.getGameGuide();
		// A value above -1 means sign-in is due; the value is handed to the Sign screen.
		int tmp_nSign = Sign.isSign();
		if( tmp_nSign > -1 )
		{
			screenSign = new Sign(this, tmp_nSign );
			screenSign.initAll();
			isSign = true;
		}
		
		// Needs button_General, button_Hell and the slot buttons from loadRes, and curBigLevel
		// already set there by setBigLevel.
		setDifficulty(Data.curDifficulty);
		Data.isCasino=false;
		Data.curState=1;
		MainActivity.showGameBigLevel();
	}
	@Override
	public void onTouchEvent(MotionEvent e)
	{
	}
	@Override
	public void onKey(KeyEvent e)
	{
	}
	@Override
	public void logic()
	{
		count++;
		if(count>99999999)count=0;
		// Stars keep moving even while the sign-in or casino overlay covers the map.
		logicStar();
		if( isSign )
		{
			screenSign.logic();
			return;
		}
		GameGuide guide=GameGuide.getGameGuide();
		// While the first guide step is pending, only the first slot button responds, and choosing
		// it moves the guide on.
		if(guide.guideState[0]==0)
		{
			button_smallLevel[0].tick();
			if(button_smallLevel[0].isAction)
			{
				setSmallLevel(0);
				guide.setState(0, 1);
			}
		}else{
			if(!Data.isCasino)
			{
				// A position in Util.px/py is checked first; Util.dx/dy is used only when px or py
				// is -1.
				if(Util.px!=-1 && Util.py!=-1)
				{
					for(int i=0;i<pointArea.length;i++)
					{
						for(int j=0;j<pointArea[i].length;j++)
						{
							if(Util.isPointCollision(
									Util.px, Util.py, 
									pointArea[i][j][0], pointArea[i][j][1], pointArea[i][j][2], pointArea[i][j][3]
									)&&curBigLevel!=i)
							{
								// Tapping the region that is already selected is ignored, so the
								// sound and button refresh happen only on a real change.
								setBigLevel(i);
								Util.resetKey();
							}
						}
					}
				}
				else if(Util.dx!=-1 && Util.dy!=-1)
				{
					for(int i=0;i<pointArea.length;i++)
					{
						for(int j=0;j<pointArea[i].length;j++)
						{
							if(Util.isPointCollision(
									Util.dx, Util.dy, 
									pointArea[i][j][0], pointArea[i][j][1], pointArea[i][j][2], pointArea[i][j][3]
									)&&curBigLevel!=i)
							{
								setBigLevel(i);
								Util.resetKey();
							}
						}
					}
				}
				
				// Example: a slot chosen on frame N sets curDelay to 1, frames N+1 and N+2 raise
				// it to 2 and 3, and on N+3 it reaches 4, which is above 3, so enterGame runs;
				// meanwhile the highlighted block stays visible.
				if(curDelay>0)
				{
					curDelay++;
					if(curDelay>enterGameDelay)
						enterGame();
				}
				for (int i = 0; i < button_smallLevel.length; i++)
				{
					button_smallLevel[i].tick();
					if(button_smallLevel[i].isAction)
					{
						// locked levels of the current difficulty cannot be entered
						if((curDifficulty==DIFFICULTY_HELL
								?Data.hellLevelScoreData:Data.generalLevelScoreData)[curBigLevel][i]==-1)
							return;
						setSmallLevel(i);
					}
				}
				button_General.tick();
				if(button_General.isAction)
				{
					setDifficulty(DIFFICULTY_GENERAL);
				}
				button_Hell.tick();
				if(button_Hell.isAction)
				{
					// Hell stays closed until the first Hell slot of the first region is unlocked;
					// until then a press only shows the tip.
					if(Data.hellLevelScoreData[0][0]==-1)
						showHellTips();
					else setDifficulty(DIFFICULTY_HELL);
				}
				button_return.tick();
				if(button_return.isAction)
				{
					// Set before switching screens, in the same way as enterGame.
					m_bIsClearAll = true; 
					MainActivity.getScrMgr().setCurrentScreen(new MainMenu());
					Util.resetKey();
				}
				button_casino.tick();
				if(button_casino.isAction)
				{
					Data.isCasino=true;
					((Casino)Data.screenCasino).initVariable();
					Util.resetKey();
				}
			}else Data.screenCasino.logic();
		}
	}
	
	private void setSmallLevel(int smallLevel)
	{
		// Stores both indices in Data for later screens; curDelay=1 starts the countdown checked
		// in logic.
		Data.curSmallLevel=smallLevel;
		Data.curBigLevel=curBigLevel;
		button_smallLevel[smallLevel].setImg(0,curSmallLevelBlock);
		curDelay=1;
	}
	private void enterGame()
	{
		curDelay=0;
		m_bIsClearAll = true;
		Data.isDrawLoading = true;
		// Data.isDrawLoading is set first so that the loading state is in place when ChooseGun
		// becomes current.
		MainActivity.getScrMgr().setCurrentScreen(new ChooseGun(), true);
	}
	/**
	 * Restyles the six slot buttons from the selected row of the score table for
	 * Data.curDifficulty, which setDifficulty keeps equal to curDifficulty. Locked and unplayed
	 * slots keep scale 1.0, played slots show a score badge at 0.5, and any value outside -1..3
	 * leaves that button as it was. Each row must be no longer than the six buttons.
	 */
	private void setBigLevel(int bigLevel) 
	{
		AudioTools.playSound("Sound/Btn.mp3", 0);
		curBigLevel=bigLevel;
		// Any value other than General is treated as Hell.
		if(Data.curDifficulty==DIFFICULTY_GENERAL)
		{
			for (int i = 0; i < Data.generalLevelScoreData[curBigLevel].length; i++) 
			{
				switch (Data.generalLevelScoreData[curBigLevel][i]) 
				{
				case -1://未解锁
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(lockImg);
					break;
				case 0://解锁未玩过
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(null);
					break;
				case 1://玩过，未拿星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[0]);
					break;
				case 2://玩过，一星二星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[1]);
					break;
				case 3://打通，完美通过
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[2]);
					break;
				}
			}
		}else 
		{
			for (int i = 0; i < Data.hellLevelScoreData[curBigLevel].length; i++) {
				switch (Data.hellLevelScoreData[curBigLevel][i]) 
				{
				case -1://未解锁
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(lockImg);
					break;
				case 0://解锁未玩过
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(null);
					break;
				case 1://玩过，未拿星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[0]);
					break;
				case 2://玩过，一星二星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[1]);
					break;
				case 3://打通，完美通过
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[2]);
					break;
				}
			}
		}
	}
	private void setDifficulty(int difficulty)
	{
		// Both the field and Data are updated, so setBigLevel, which reads Data, sees the same
		// difficulty.
		curDifficulty=difficulty;
		Data.curDifficulty=curDifficulty;
		switch(curDifficulty)
		{
		case DIFFICULTY_GENERAL:
			// Button image 0 carries the selected or unselected look, so the two difficulty
			// buttons always swap looks together.
			button_General.setImg(0, curGeneral);
			button_Hell.setImg(0, otherHell);
			// Same per-slot mapping as setBigLevel, applied to the current region under the new
			// difficulty.
			for (int i = 0; i < Data.generalLevelScoreData[curBigLevel].length; i++) 
			{
				switch (Data.generalLevelScoreData[curBigLevel][i]) 
				{
				case -1://未解锁
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(lockImg);
					break;
				case 0://解锁未玩过
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(null);
					break;
				case 1://玩过，未拿星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[0]);
					break;
				case 2://玩过，一星二星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[1]);
					break;
				case 3://打通，完美通过
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[2]);
					break;
				}
			}
			break;
		case DIFFICULTY_HELL:
			button_General.setImg(0, otherGeneral);
			button_Hell.setImg(0, curHell);
			for (int i = 0; i < Data.hellLevelScoreData[curBigLevel].length; i++) {
				switch (Data.hellLevelScoreData[curBigLevel][i]) 
				{
				case -1://未解锁
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(lockImg);
					break;
				case 0://解锁未玩过
					button_smallLevel[i].setScial(1.0f);
					button_smallLevel[i].setUpImg(null);
					break;
				case 1://玩过，未拿星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[0]);
					break;
				case 2://玩过，一星二星
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[1]);
					break;
				case 3://打通，完美通过
					button_smallLevel[i].setScial(0.5f);
					button_smallLevel[i].setUpImg(scoreImg[2]);
					break;
				}
			}
			break;
		}
	}
	@Override
	public void paint(GraphicsGL g)
	{
		g.drawImage(menuGround,0,0,4097);
		drawStar(g);
		button_return.draw(g);
		// The casino icon alternates every 6 frames: 0..5 show casino, 6..11 show casino1.
		if(count%12<6)button_casino.setImg(casino);
		else button_casino.setImg(casino1);
		button_casino.draw(g);
		int w,h;
		// Unselected regions are drawn first and the selected one last, so it sits on top wherever
		// images overlap.
		for (int i = 0; i < areaImg.length; i++) 
		{
			if(curBigLevel!=i)
			{
				g.setColor(0xffd71900);
				g.drawImage(areaImg[i], areaPos[i][0], areaPos[i][1], 4097);
			}
		}
		for (int i = 0; i < areaImg.length; i++) 
		{
			if(curBigLevel==i)
			{
				g.setColor(0xff3eff55);
				g.drawImage(areaImg[i], areaPos[i][0], areaPos[i][1], 4097);
			}
		}
		g.setColor(0xffffffff);
		// Text0 and Text1 are strips of 12 equal frames, and region i uses frame i, cut at x =
		// width/12 * i; Text1 marks the selected region.
		for (int i = 0; i < textIndex.length; i++) 
		{
			if(curBigLevel!=i)
			{
				w=text0Img.getWidth()/12;
				h=text0Img.getHeight();
				g.drawRegion(text0Img, w*i, 0, w, h, 0, textPos[i][0]+16,textPos[i][1]+16, 65552);
			}else 
			{
				w=text1Img.getWidth()/12;
				h=text1Img.getHeight();
				g.drawRegion(text1Img, w*i, 0, w, h, 0, textPos[i][0]+16,textPos[i][1]+16, 65552);
			}
		}
		g.drawImage(smallLevelBlock, 400, smallBlockY, 65552);
		for (int i = 0; i < button_smallLevel.length; i++) 
		{
			// Positions are reapplied every frame from smallLevelX and smallBlockY.
			button_smallLevel[i].setPos(smallLevelX[i], smallBlockY);
			button_smallLevel[i].draw(g);
			// jewelNum is a strip of 10 equal frames; frame i+1 draws the slot number, so slots
			// 0..5 show 1..6, placed half the button image's size from its core point, minus 2.
			w=jewelNum.getWidth()/10;
			h=jewelNum.getHeight();
			g.drawRegion(jewelNum, w*(i+1), 0, w, h, 0, button_smallLevel[i].getCoreX()+button_smallLevel[i].curImg.getWidth()/2-2,button_smallLevel[i].getCoreY()+button_smallLevel[i].curImg.getHeight()/2-2,  1048832);
			if((curDifficulty==DIFFICULTY_GENERAL&&Data.generalLevelScoreData[curBigLevel][i]==0)
					||(curDifficulty==DIFFICULTY_HELL&&Data.hellLevelScoreData[curBigLevel][i]==0))
			{
				GlTools.drawRegion(g, newImg, button_smallLevel[i].getCoreX(), button_smallLevel[i].getCoreY(), false, 0, newScial);
				// The badge shrinks 0.01 per badge drawn and jumps back to 1.0 below 0.8; with one
				// new slot that is about 20 frames per cycle, and with more new slots it cycles
				// faster.
				newScial-=0.01;
				if(newScial<0.8f)newScial=1.0f;
			}
		}
		g.drawImage(difficultyBlock, 400, 0, 4112);
		button_General.draw(g);
		button_Hell.draw(g);
		// Same unlock test that logic uses for the Hell button.
		if(Data.hellLevelScoreData[0][0]==-1)
		{
			g.drawImage(lockImg1, button_Hell.getCoreX(), button_Hell.getCoreY(), 65552);
		}else
		{
			// Once Hell is unlocked, state 2 of the Hell button is reset to 0 on every paint.
			if( button_Hell.curState == 2 )
				button_Hell.setState(0);
		}
		
		GameGuide guide=GameGuide.getGameGuide();
		if(guide.guideState[0]==0)
		{
			guide.setStep(0);
			guide.paint(g);
		}
		if( isSign )
		{
			// Sign-in and casino overlays dim the full 800x480 screen with translucent black
			// before drawing on top.
			g.setColor(0x91000000);
			g.fillRect( 0, 0, 800, 480 );
			g.setColor(0xffffffff);
			screenSign.paint(g);
		}
		
		if(Data.isCasino)
		{
			g.setColor(0x91000000);
			g.fillRect( 0, 0, 800, 480 );
			g.setColor(0xffffffff);
			Data.screenCasino.paint(g);
		}
		// Drawn last so the Hell tip is above every overlay.
		drawHellTips(g);
	}
	@Override
	public void loadRes()
	{
		hellTipsImg=GlTools.createImage("ChooseLevel/HellTipsImg.png");
		casino=GlTools.createImage("MainMenu/Casino/Casino1.png");
		casino1=GlTools.createImage("MainMenu/Casino/Casino2.png");
		button_casino=new Button(casino,720,300,65552);
		jewelNum=GlTools.createImage("ChooseGun/HurtNum.png");
		newImg=GlTools.createImage("ChooseLevel/New.png");
		levelNumImg=GlTools.createImage("ChooseLevel/LevelNum.png");
		starImg=GlTools.createImage("MainMenu/Star.png");
		menuGround=GlTools.createImage("MainMenu/MenuGround.png");
		returnImg=GlTools.createImage("ChooseLevel/Return.png");
		// The return button uses a different anchor value from the centered buttons below.
		button_return=new Button(returnImg,10,10,4097);
		for (int i = 0; i < areaImg.length; i++) 
		{
			areaImg[i]=GlTools.createImage("ChooseLevel/BigLevel"+String.valueOf(i)+".png");
		}
		smallLevelBlock=GlTools.createImage("ChooseLevel/SmallLevelBlock.png");
		curSmallLevelBlock=GlTools.createImage("ChooseLevel/CurSmallLevelBlock.png");
		otherSmallLevelBlock=GlTools.createImage("ChooseLevel/OtherSmallLevelBlock.png");
		for (int i = 0; i < button_smallLevel.length; i++) 
		{
			button_smallLevel[i]=
					new Button(otherSmallLevelBlock,smallLevelX[i],smallBlockY,65552);
		}
		text0Img=GlTools.createImage("ChooseLevel/Text0.png");
		text1Img=GlTools.createImage("ChooseLevel/Text1.png");
		scoreImg[0]=GlTools.createImage("MainGame/Ui/Result/Count_1.png");
		scoreImg[1]=GlTools.createImage("MainGame/Ui/Result/Count_2.png");
		scoreImg[2]=GlTools.createImage("MainGame/Ui/Result/Count_3.png");
		lockImg=GlTools.createImage("ChooseLevel/Lock.png");
		lockImg1=GlTools.createImage("ChooseLevel/Lock1.png");
		difficultyBlock=GlTools.createImage("ChooseLevel/DifficultyBlock.png");
		curGeneral=GlTools.createImage("ChooseLevel/CurGeneral.png");
		curHell=GlTools.createImage("ChooseLevel/CurHell.png");
		otherGeneral=GlTools.createImage("ChooseLevel/OtherGeneral.png");
		otherHell=GlTools.createImage("ChooseLevel/OtherHell.png");
		button_General=new Button(curGeneral, 325, 30, 65552);
		button_Hell=new Button(otherHell, 475, 30, 65552);
		// Music and the button sound are set up before setBigLevel, which plays Btn.mp3.
		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Btn.mp3");
		// Runs last because it needs lockImg, scoreImg and the slot buttons created above.
		setBigLevel(Data.curBigLevel);
	}

	
	@Override
	public void releaseRes()
	{
		System.out.println("清除选关");
		casino.destroy();
		casino=null;
		casino1.destroy();
		casino1=null;
		button_casino.destroy();
		button_casino=null;
		hellTipsImg.destroy();
		hellTipsImg=null;
		jewelNum.destroy();
		jewelNum=null;
		newImg.destroy();
		newImg=null;
		menuGround.destroy();
		menuGround=null;
		smallLevelBlock.destroy();
		smallLevelBlock=null;
		curSmallLevelBlock.destroy();
		curSmallLevelBlock=null;
		otherSmallLevelBlock.destroy();
		otherSmallLevelBlock=null;
		difficultyBlock.destroy();
		difficultyBlock=null;
		curGeneral.destroy();
		curGeneral=null;
		curHell.destroy();
		curHell=null;
		otherGeneral.destroy();
		otherGeneral=null;
		otherHell.destroy();
		otherHell=null;
		text0Img.destroy();
		text0Img=null;
		text1Img.destroy();
		text1Img=null;
		// The arrays themselves are also set to null, not only their items, so this instance
		// cannot refill them with another loadRes.
		for (int i = 0; i < scoreImg.length; i++) 
		{
			scoreImg[i].destroy();
			scoreImg[i]=null;
		}
		scoreImg=null;
		for (int i = 0; i < areaImg.length; i++) 
		{
			areaImg[i].destroy();
			areaImg[i]=null;
		}
		areaImg=null;
		lockImg.destroy();
		lockImg=null;
		lockImg1.destroy();
		lockImg1=null;
		returnImg.destroy();
		returnImg=null;
		button_return.destroy();
		button_return=null;
		for (int i = 0; i < button_smallLevel.length; i++) 
		{
			button_smallLevel[i].destroy();
			button_smallLevel[i]=null;
		}
		button_smallLevel=null;
		button_General.destroy();
		button_General=null;
		button_Hell.destroy();
		button_Hell=null;
		starImg.destroy();
		starImg=null;
		levelNumImg.destroy();
		levelNumImg=null;
		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}

	@Override
	public void hideNotify()
	{
		// Only pauses; showNotify restarts the same looping track.
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}

	@Override
	public void showNotify()
	{
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}
	
	/**
	 * Five shooting stars; each uses the same index across these arrays for its current spot,
	 * restart spot, speed, scale, timer, target and angles.
	 */
	private int[]starX={900, 700, 1000, 750, 950};
	private int[]starY={560, 534, 420, 550, 435};
	private int[]firstStarX ={620, 740, 890, 920, 950};
	private int[]firstStarY ={570, 600, 590, 395, 475};
	private float[]starSpeed={20,22,24,22,20};
	private float[]scial={1,1,1,1,1};	
	private float[]firstSpeed={18,20,21,19,22};
	private float[]firstScial={1,1.1f,1.2f,1.1f,1.2f};
	private int[]curStarTime={0,0,0,0,0};
	/**
	 * Starting waits of 30 to 150 frames stagger the first flights; after a restart each wait is
	 * 30 plus Util.getRandom(-4, 4).
	 */
	private int[]maxStarTime={30,60,90,120,150};
	private int[]tarArrX={440,450,450,450,460};
	private int[]tarArrY={160,165,160,155,160};
	private int[]angle1={0,0,0,0,0};
	private int[]angle2={0,0,0,0,0};

	private void drawStar(GraphicsGL g)
	{
		for (int i = 0; i < starX.length; i++) {
			GlTools.drawRegion(g, starImg, starX[i], starY[i], false, angle2[i], scial[i]);
		}
	}
	
	private void logicStar()
	{
		// Scale and speed shrink in proportion to the height above y=140. Example for star 0: at
		// y=560, 420 >= 340 gives full scale 1 and speed 18, and at y=310, 170/340 = 0.5 gives
		// scale 0.5 and speed 9.
		for ( int i = 0; i < starX.length; i++ ) 
		{
			curStarTime[i]++;
			int endY=140;
			if(starY[i]-endY>=480-endY)
			{
				scial[i]=firstScial[i];
				starSpeed[i]=firstSpeed[i];
			}
			else {
				scial[i]=firstScial[i]*(starY[i]-endY)/(480-endY);
				starSpeed[i]=firstSpeed[i]*(starY[i]-endY)/(480-endY);
			}
			// A star restarts from its first position once it is within 30 pixels below its
			// target's y (for example y < 190 for star 0) or its speed falls below 1.
			if (starSpeed[i]<1||starY[i] < tarArrY[i]+30)
			{
				starX[i]=firstStarX[i];
				starY[i]=firstStarY[i];
				curStarTime[i]=0;
				 
				maxStarTime[i]= Util.getRandom(-4, 4)+30;
				// The break ends the loop, so stars after a restarted one skip their update on
				// that frame.
				break;
			}
			if (curStarTime[i]>=maxStarTime[i])
			{
				// Moves starSpeed pixels along the line to the target: dividing the offset by
				// len/starSpeed gives a step of starSpeed*offset/len. Storing it back into the int
				// fields drops the fraction.
				float ww=starX[i]-tarArrX[i];
				float hh=starY[i]-tarArrY[i];
				int len=Util.getDistance(starX[i]-tarArrX[i], starY[i]-tarArrY[i]);
				float aa=len/starSpeed[i];
				float VX=ww/aa;
				float VY=hh/aa;
				starX[i] -= VX;
		        starY[i] -= VY;
		        angle1[i]=
		        		MathFP.myActTan(tarArrY[i]-starY[i], tarArrX[i]-starX[i]);
		        // angle2 turns the heading from MathFP.myActTan into the rotation used by
		        // drawStar.
		        angle2[i]=90-angle1[i];
			}
		}
	}

	/**
	 * Clears the flag before releasing screenSign, so logic and paint return to the map on the
	 * next frame.
	 */
	public void closeSign() {
		isSign = false;
		screenSign.destroyAll();
		screenSign = null;
	}
	public void showHellTips()
	{
		isHellTips = true;
		hellTipsAlpha = 255;
		// Restarting resets the timer and full opacity even if a tip is already fading.
		hellTipsScale = 2f;
	}
	private void drawHellTips( GraphicsGL g )
	{
		if(isHellTips)
		{
			g.setAlpha(hellTipsAlpha);
			GlTools.drawRegion(g, hellTipsImg ,400, 240, false, 0, 1.0f );
			// Timeline: the scale steps down 0.2 per paint for about five or six paints; after
			// that, alpha drops 11 per paint, from 255 to below 0 after 24 paints, and the tip
			// hides.
			hellTipsScale -= 0.2f;
			if( hellTipsScale < 1f )
			{
				hellTipsScale = 1f;
				hellTipsAlpha -= 11; 
				if( hellTipsAlpha <= 0 )
				{
					isHellTips = false;
					hellTipsAlpha = 255;
				}
			}
			// Alpha is restored so that later drawing is not faded.
			g.setAlpha(255);
		}	
	}
	
}
