/*
 * Runs the armory screen, where the player arranges guns in five loadout slots and, on a second
 * tab, picks a role, raises its four abilities and opens skill dialogs. loadRes creates every
 * image and button and must run before logic or paint, and releaseRes destroys them again. Each
 * frame, logic first serves any pending tutorial guide step and returns early; otherwise it
 * handles the start button, then the active tab, then resets touch input. paint draws the
 * background, the active tab, the shared buttons, the level label, the equip animation, the guide
 * overlay and any success banner. Persistent game state lives in the static Data fields, and
 * payment results come back through paySuccess.
 */
package com.welmevio.alienshooter.screen;

import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.game.Data;
import com.welmevio.alienshooter.game.GameGuide;
import com.welmevio.alienshooter.game.GameTools;
import com.welmevio.alienshooter.pay.PaySuccess;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;

public class ChooseGun extends StandardScreen implements PaySuccess {
	/**
	 * Set by the constructor, so it points at the most recently built instance; drawCharacter
	 * reads roleName through it.
	 */
	public static ChooseGun chooseGun = null;

	/**
	 * Values of curState: which tab the screen shows and which of logicGun or logicCharacter runs.
	 */
	private static final int STATE_GUN = 0;// 枪房间
	private static final int STATE_CHARACTER = 1;// 角色房间

	/**
	 * Values switched on for rightBigBlockState. Only STATE_ROLE has a branch in logic and
	 * drawing.
	 */
	private static final int STATE_ROLE = 0;
	private static final int STATE_IN = 2;
	private static final int STATE_SKILL = 3;
	private static final int STATE_OUT = 1;

	private int curState;// 当前房间

	/**
	 * Index into the seven skill slots of the viewed role; setSkillIndex maps it through
	 * Data.everyRoleSkill to a global skill id.
	 */
	public int curSkillIndex;
	/**
	 * Which of the four role ability rows had its add button pressed last; logicCharacter stores
	 * it before opening a dialog.
	 */
	public int curAddAbilityIndex;
	/**
	 * Highlighted row of the gun list, which is also the gun whose details drawChangeGun shows on
	 * the right.
	 */
	public int curPointIndex;
	/**
	 * The role being viewed on the character tab. It can differ from Data.curRoleIndex, the active
	 * role, when a locked head is selected.
	 */
	public int curRoleIndex;
	/**
	 * Frame counter bumped once per non-guide logic call and wrapped at 999999999 to keep it
	 * positive. Blinking uses it: count % 16 < 8 gives 8 frames of one image and 8 of the other.
	 */
	private int count;

	/** 购买、技能营造成功 图片 */
	private Image successBlock;
	private Image buySuccess;
	private Image upSkillSuccess;
	/**
	 * Scale and alpha shared by all success banners. Each setter below resets them to 2 and 255,
	 * and drawSuccessEffect shrinks the scale by 0.2 per frame down to 1 before it starts fading.
	 */
	private float successScale = 2;
	private int successAlpha = 255;
	private boolean isUpSkillSuccess;// 是否技能升级成功
	private boolean isBuySuccess;// 是否购买武器成功
	private Image openNewGun;// 开放新枪械
	private Image openHell;// 噩梦难度
	/**
	 * Frames the new-gun and hell banners hold at full size after shrinking; they fade once it
	 * drops below 0, which happens after 11 decrements from 10.
	 */
	private int openNewGunTime = 10;
	private boolean isOpenNewGun;// 是否开启新枪
	private boolean isOpenHell;// 是否开启噩梦难度
	/**
	 * Lets the jump to a newly opened gun in logicGun happen only once per screen instance.
	 */
	private boolean isCanOpen = true;

	private Image smallLight, equip;// 小的选中背景
	private Cartoon equipEffectCt;// 装备时的动画
	private Image equipEffectImg;
	private boolean isEffect;
	private int effectX, effectY;// 动画的位置

	private Image groundImg, groundUpImg, groundDownImg, rightBlock;
	private Image startGameImg, returnImg;
	private Button button_startGame;// 开始游戏
	private Button button_return;// 返回按钮

	private Image typeNameLight, typeNameDark;// 枪、技能、角色 图片
	private int typeX1 = 88, typeY1 = 36, typeX2 = 240, typeY2 = 36;

	private Image moneyBlock, addImg;
	public Image add1, addSmall2;
	private int moneyX1 = 440, moneyX2 = 630, moneyY = 36;
	private Image buyImg;// 购买按钮上的图片
	/** 购买技能时的金币和钻石 */
	public Image gun;
	private Button button_add;// 添加的按钮

	/**
	 * Point where the last touch was released, or -1 when the release moved more than 30 pixels
	 * from the press. Gun-tab buttons only act while this is not -1, so a swipe over the list does
	 * not count as a tap.
	 */
	private int buttonX = -1, buttonY = -1;

	/** 更换枪支面板 */
	private Image gunsGroundBlock;// 枪支的背后背景
	/**
	 * Origin of the five-slot loadout bar and the spacing of its slots; loadRes builds slots 1 to
	 * 4 from these values.
	 */
	private int gunsBlockX = 414, gunsBlockY = 317, gunBlockW = 68;// 枪支背景起始位置和宽度
	private Button[] button_gunsBlock = new Button[5];// 枪支背景按钮

	/** 枪资源 */
	public Image[] bigGun = new Image[Data.GUN_DATA.length - 1];// 大的枪

	/** 枪选择列表 */
	private int moveBlockH = 122, firstMoveX = 10, firstMoveY = 80, setY;// 间距，起始位置，每次移动距离
	/**
	 * setY is the vertical scroll offset of the gun list, kept in [-maxSetY, 0]. The old* fields
	 * hold the press point and release point of the current gesture, with -1 meaning none.
	 */
	private int setH, oldPointX = -1, oldPointY = -1, oldDropY, oldReleaseX = -1,
			oldReleaseY = -1;// 滑动上次点击值
	private Image pointBlockDark, pointBlockLight, pointBlockLine;// 黑亮底和分割线
	public Image gunName, gunName2;// 枪名字
	private Image lockSmallGun, clearPrerequisite, clearPrerequisite1;// 未开启的枪头像、清通关条件
	private Image unlockSmallGun, equipLight, unEquipment, unEquipmentDark;// 枪头像、装备闪烁图片,卸下等
	private Button[] button_guns = new Button[Data.GUN_DATA.length - 1];// 购买按钮
	public Image goldNum, gold, goldNum2;// 购买枪支时的金币图片
	public Image jewelNum, jewelNum2;// 购买枪支时的宝石图片
	private Image levelNum;// 需要通关的难度
	private Image levelNum1;// 灰色难度
	private Image levelNumImg;

	private Image dragRect, dragButton;// 滑动 图片
	private int dragButtonY, firstDragY = 102;// 滑动 坐标
	/**
	 * Largest scroll distance: the bottom of the last row less a visible height of 440. With 8
	 * guns it would be 80 + 8 * 122 - 440 = 616. It is computed once, when the field is
	 * initialised.
	 */
	private int maxSetY = firstMoveY + Data.curGunState.length * moveBlockH - 440;// 最大滑动距离

	// 更换枪械面板
	private int changeGunBlockX = 360, changeGunBlockY = 265, changeGunW = 70;// 起始位置和下拉框宽度
	private int changeGunFirstX = changeGunBlockX + 65, changeGunFirstY = changeGunBlockY;// 第一个枪械头像坐标
	private Image changeGunBlock, changeGunArrow, equipDown;// 更换枪械下拉框和箭头
	/**
	 * Buttons of the horizontal dropdown that opens over a loadout slot, rebuilt by setChangeGun
	 * each time it opens.
	 */
	private Button[] button_canChangeGun;// 可装备的枪械头像
	private boolean isChangeGun;// 是否为更换枪械
	private int changeGunIndex;// 更换枪械ID
	/**
	 * Entry 0 is a placeholder for the unequip choice; the other entries hold the indices of
	 * owned, unequipped guns, in list order.
	 */
	private int[] canChangeGunId;// 可装备的枪械种类
	/**
	 * Horizontal anchor of a dropdown drag; 0 means no drag is in progress. changeGunSetX is the
	 * strip offset, clamped to [-maxSetX, 0].
	 */
	private int oldDropX;// 滑动头像时初始值
	private int changeGunSetX;// 滑动头像时移动值
	private int maxSetX;// 最大滑动距离

	public Image[] headLight = new Image[4];
	private Image[] headDark = new Image[4];
	public Image[] character = new Image[4];
	/** 技能面板 */
	public Image skill;// 技能
	private Image skillBigBlock;
	public Image skillSmallBlock, skillSmallBlock1;
	private Image skillSmallBlockDark, skillSmallBlockDark1;// 技能黑亮图片
	private int skillBlockX = 7, skillBlockY = 226;
	/**
	 * Centre points of the seven skill buttons: three on the top row and four on the row below.
	 */
	private int[][] skillPos = { { 93, 275 }, { 193, 275 }, { 293, 275 },
			{ 62, 357 }, { 147, 357 }, { 232, 357 }, { 317, 357 } };
	/** 角色皮肤面板 */
	public Image ability;// 能力
	public Image skillLight;
	private Button[] button_skill = new Button[7];// 技能点
	private Button[] button_add_role = new Button[4];// 添加按钮
	private Button[] button_head = new Button[4];// 头像
	/**角色身上能力名字前 门框*/
	private Image downBack;
	private Image upSkillArrow;// 升级箭头
	private Image psfwImg, cdRect;
	private Image hurt, abilityType, abilityRectGround, abilityRect, gunAbilityBlock;// 详细伤害
	private Image gunCircleGround;// 枪圈
	public Image lvImg, skillName;
	private Image levelUp;
	private Image skillNumLight, skillNumDark;
	public Image maxLight;// 技能等级最大
	private Image maxDark;
	public Image gunTypeName;
	public Image upRect, upRect1, downRect;
	private Image addSmall;
	private Image lock, joinBattle;
	public Image roleName;

	/**
	 * Opens on the character tab when Data.isCharacter asks for it and clears that flag, so the
	 * request applies to this entry only; otherwise the gun tab opens. The guide resources are
	 * loaded every time.
	 */
	@Override
	public void initAll() {
		super.initAll();
		if (Data.isCharacter) {// 是否进入角色界面
			setState(STATE_CHARACTER);
			Data.isCharacter = false;
		} else {
			setState(STATE_GUN);
		}
		GameGuide.getGameGuide().loadPlot();// 加载引导资源
	}

	@Override
	public void onTouchEvent(MotionEvent event) {

	}

	@Override
	public void onKey(KeyEvent event) {

	}

	/**
	 * The constructor only publishes the instance; images and buttons are still null until loadRes
	 * runs.
	 */
	public ChooseGun() {
		chooseGun = this;
	}

	/**
	 * Switches tabs and writes the tab's number into Data.curState. Going to the character tab
	 * also calls setCurRoleIndex with the active role, so that tab always opens on the role
	 * currently in battle.
	 */
	public void setState(int state) {
		curState = state;
		switch (curState) {
		case STATE_GUN:
			Data.curState = 2;
			break;
		case STATE_CHARACTER:
			setCurRoleIndex(Data.curRoleIndex);
			Data.curState = 3;
			break;
		default:
			break;
		}
	}

	/**
	 * Flags the screen for clearing and turns on the loading overlay before MainGame replaces this
	 * screen.
	 */
	public void enterGame() {
		for (int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
			if (Data.CUR_ROLE_GUNS[i] == -1) {
			}
		}
		m_bIsClearAll = true;
		Data.isDrawLoading = true;
		MainActivity.getScrMgr().setCurrentScreen(new MainGame(),
				true);
	}

	/**
	 * The four guide blocks below each tick only the one button the guide points at and then
	 * return, so every other input is ignored while a guide step is active. guide.getStep() is set
	 * by paint through setStep, which means a step here reacts only after paint has chosen that
	 * step.
	 */
	@Override
	public void logic() {
		GameGuide guide = GameGuide.getGameGuide();
		if (guide.guideState[1] == 0 && guide.getStep() == 1) {// 引导开始游戏
			button_startGame.tick();
			if (button_startGame.isAction) {
				enterGame();
				guide.setState(1, 1);
				Util.resetKey();
			}
			return;
		}
		// Guide step 5 selects row 1 and then buys or equips gun 1 through logicGuideGun, just as
		// a second tap on that row would.
		if (guide.guideState[5] == 0 && guide.getStep() == 5) {// 引导装备枪支
			button_guns[1].tick();
			if (button_guns[1].isAction) {
				setPointIndex(1);
				logicGuideGun();
				guide.setState(5, 1);
				Util.resetKey();
			}
			return;
		}
		if (guide.guideState[7] == 0 && guide.getStep() == 7) {// 引导装备枪支
			button_guns[1].tick();
			if (button_guns[1].isAction) {
				logicGuideGun();
				guide.setState(7, 1);
				Util.resetKey();
			}
			return;
		}
		if (guide.guideState[8] == 0 && guide.getStep() == 8) {// 引导再开始游戏
			button_startGame.tick();
			if (button_startGame.isAction) {
				enterGame();
				guide.setState(8, 1);
				Util.resetKey();
			}
			return;
		}
		// The skill guide runs in stages. Stage 0 waits for a release over the character tab
		// label, or is skipped when that tab is already open. Stage 1 waits for skill slot 1 and
		// opens its dialog. After that, this block still returns every frame until guide state 11
		// changes outside this method.
		if (guide.guideState[11] == 0 && guide.guideState[8] == 1) {// 选择技能引导
			switch (guide.curStage) {
			case 0:
				if (curState != STATE_GUN) {// 第一阶段直接跳过
					guide.curStage = 1;
				} else if (Util.isPointCollision(Util.rx, Util.ry,
						typeX2 - typeNameLight.getWidth() / 2, typeY1
								- typeNameLight.getHeight() / 4,
						typeNameLight.getWidth(), typeNameLight.getHeight() / 2)) {
					setState(STATE_CHARACTER);
					AudioTools.playSound("Sound/Btn.mp3", 0);
					guide.curStage = 1;
				}
				break;
			case 1:
				button_skill[1].tick();
				if (button_skill[1].isAction) {
					setSkillIndex(1);
					guide.curStage = 2;
				}
				break;
			default:
				break;
			}
			return;
		}
		// From here on it is the normal, non-guide path.
		count++;
		if (count > 999999999) {
			count = 0;
		}
		button_startGame.tick();
		if (button_startGame.isAction) {
			// On big level 0, small level 3, without activation, start is swapped for a payment
			// request: this screen registers as the callback, the pay index is 0, and a message
			// with what = 3 goes to MainActivity. paySuccess handles the reply.
			if (Data.curBigLevel == 0 && Data.curSmallLevel == 3
					&& !Data.isActivate) {
				MainActivity.paySuccess = this;
				MainActivity.m_nPayIdx = 0;
				Message msg = new Message();
				msg.what = 3;
				MainActivity.sendMessage(msg);
				Util.resetKey();
			} else {
				Data.saveData();
				enterGame();
				Util.resetKey();
			}
		}
		// Tab logic runs after the start button, and the key reset at the end stops a tap from
		// being read twice on the next frame.
		switch (curState) {
		case STATE_GUN:
			logicGun();
			break;
		case STATE_CHARACTER:
			logicCharacter();
			break;
		default:
			break;
		}
		Util.resetKey();
	}

	/**
	 * Same buy-or-equip action as the second-tap case in logicGun, fixed to gun 1 for the
	 * tutorial.
	 */
	private void logicGuideGun() {
		switch (Data.curGunState[1]) {
		case 0:
			MainActivity.getScrMgr().showDiaLog(
					new Dialog(Dialog.DIALOG_BUY_GUN));
			break;
		case 1:// 装备枪支
		{
			// Finds the first empty slot, which holds -1, and starts the equip animation at its
			// centre. The next loop then fills the same slot and returns.
			for (int k = 0; k < Data.CUR_ROLE_GUNS.length; k++) {
				if (Data.CUR_ROLE_GUNS[k] == -1) {
					effectX = button_gunsBlock[k].getCoreX();
					effectY = button_gunsBlock[k].getCoreY();
					isEffect = true;
					equipEffectCt.setAction(0);
					break;
				}
			}
			for (int j = 0; j < Data.CUR_ROLE_GUNS.length; j++) {
				if (Data.CUR_ROLE_GUNS[j] == -1) {
					Data.setCurRoleGun(j, 1);
					return;
				}
			}
			// All five slots are full here. Slots 2 to 4 move down to 1 to 3, the gun in slot 1
			// drops out, and the new gun goes into slot 4. For example, [a, b, c, d, e] becomes
			// [a, c, d, e, new]. Slot 0 is never touched.
			if (Data.CUR_ROLE_GUNS[2] != -1) {
				Data.setCurRoleGun(1, Data.CUR_ROLE_GUNS[2]);
				Data.setCurRoleGun2(2, -1);
			}
			if (Data.CUR_ROLE_GUNS[3] != -1) {
				Data.setCurRoleGun(2, Data.CUR_ROLE_GUNS[3]);
				Data.setCurRoleGun2(3, -1);
			}
			if (Data.CUR_ROLE_GUNS[4] != -1) {
				Data.setCurRoleGun(3, Data.CUR_ROLE_GUNS[4]);
				Data.setCurRoleGun2(4, -1);
			}
			Data.setCurRoleGun(4, 1);
			effectX = button_gunsBlock[4].getCoreX();
			effectY = button_gunsBlock[4].getCoreY();
			isEffect = true;
			equipEffectCt.setAction(0);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Gun-tab input for one frame. It handles the new-gun jump, the tab switch, the shop button,
	 * tap-versus-swipe tracking, the return button, the open dropdown, slot and row buttons, then
	 * list dragging.
	 */
	private void logicGun() {
		// When Data.NEW_OPEN_GUN_INDEX names a new gun, the list scrolls once so that gun's row is
		// near the top, clamped to the scroll range. With index 4, setY drops by 3 * 122 = 366.
		if (Data.NEW_OPEN_GUN_INDEX != 0 && isCanOpen) {
			isOpenNewGun = true;
			isCanOpen = false;
			setY -= moveBlockH * (Data.NEW_OPEN_GUN_INDEX - 1);
			if (setY > 0) {
				setY = 0;
			} else if (setY < -maxSetY) {
				setY = -maxSetY;
			}
		}
		setPointIndex(curPointIndex);
		// A release inside the gun-tab label's hit box switches tabs. The box is centred on
		// (typeX2, typeY1), is as wide as the label image and is half its height tall, since the
		// image stacks two label rows.
		if (Util.isPointCollision(Util.rx, Util.ry,
				typeX2 - typeNameLight.getWidth() / 2, typeY1
						- typeNameLight.getHeight() / 4,
				typeNameLight.getWidth(), typeNameLight.getHeight() / 2)) {
			setState(STATE_CHARACTER);
			AudioTools.playSound("Sound/Btn.mp3", 0);
			return;
		}
		button_add.tick();
		if (button_add.isAction) {
			MainActivity.getScrMgr().openShop();
		}
		// Tap tracking. The first press, or the first drag if no press was seen, becomes the
		// gesture start. On release the tap counts only if it moved 30 pixels or less on both
		// axes. Pressing at (100, 200) and releasing at (100, 240) moves 40 on y, so buttonX
		// becomes -1 and the tap is dropped.
		if (Util.px != -1 && oldPointX == -1) {
			oldPointX = Util.px;
			oldPointY = Util.py;
			oldReleaseX = -1;
			oldReleaseY = -1;
		} else if (Util.dx != -1 && oldPointX == -1) {
			oldPointX = Util.dx;
			oldPointY = Util.dy;
			oldReleaseX = -1;
			oldReleaseY = -1;
		} else if (Util.rx != -1) {
			oldReleaseX = Util.rx;
			oldReleaseY = Util.ry;
			if (Math.abs(oldReleaseX - oldPointX) > 30
					|| Math.abs(oldReleaseY - oldPointY) > 30) {
				buttonX = -1;
				buttonY = -1;
			} else {
				buttonX = Util.rx;
				buttonY = Util.ry;
			}
			oldPointX = -1;
			oldPointY = -1;
		}
		button_return.tick();
		// Unlike the character tab, the gun tab's return button also needs the last release to
		// have been a tap.
		if (button_return.isAction && buttonX != -1) {
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
			Util.resetKey();
		}
		if (isChangeGun) {// 是否为更换枪支
			// While the dropdown is open, a press inside it sets the drag anchor. A drag inside it
			// scrolls the strip and returns, so the same drag neither scrolls the list nor presses
			// other buttons. A release clears the anchor.
			if (Util.isPointCollision(
					Util.px,
					Util.py,
					changeGunBlockX,
					changeGunBlockY - changeGunBlock.getHeight() / 2,
					changeGunBlock.getWidth(), changeGunBlock.getHeight())) {
				oldDropX = Util.px;
			} else if (Util.isPointCollision(
					Util.dx,
					Util.dy,
					changeGunBlockX,
					changeGunBlockY - changeGunBlock.getHeight() / 2,
					changeGunBlock.getWidth(), changeGunBlock.getHeight())) {
				if (oldDropX == 0) {
					oldDropX = Util.dx;
				}
				changeGunSetX += Util.dx - oldDropX;
				if (changeGunSetX > 0) {
					changeGunSetX = 0;
				} else if (changeGunSetX < -maxSetX) {
					changeGunSetX = -maxSetX;
				} else {
					oldDropX = Util.dx;
				}
				return;
			} else if (Util.rx != -1 && Util.ry != -1) {
				oldDropX = 0;
			}
			// A press that falls outside both the dropdown and the loadout bar closes the
			// dropdown.
			int x = -1;
			int y = -1;
			if (Util.px != -1) {
				x = Util.px;
				y = Util.py;
			}
			if (x >= 0 && y >= 0) {
				if (!Util.isPointCollision(
						x,
						y,
						changeGunBlockX,
						changeGunBlockY - changeGunBlock.getHeight() / 2,
						changeGunBlock.getWidth(), changeGunBlock.getHeight())
						&& !Util.isPointCollision(x, y, gunsBlockX, gunsBlockY,
								gunsGroundBlock.getWidth(),
								gunsGroundBlock.getHeight())) {
					isChangeGun = false;
				}
			}
			for (int i = 0; i < canChangeGunId.length; i++) {
				button_canChangeGun[i].tick();
				if (button_canChangeGun[i].isAction && buttonX != -1
						&& buttonY != -1) {
					// Dropdown entry 0 empties the slot without the animation. Any other entry
					// puts that gun in the slot and plays the equip effect there. Either way the
					// dropdown closes and input is reset.
					if (i == 0) {
						Data.setCurRoleGun(changeGunIndex, -1);
					} else {
						Data.setCurRoleGun(changeGunIndex, canChangeGunId[i]);
						effectX = button_gunsBlock[changeGunIndex].getCoreX();
						effectY = button_gunsBlock[changeGunIndex].getCoreY();
						isEffect = true;
						equipEffectCt.setAction(0);
					}
					isChangeGun = false;
					Util.resetKey();
				}
			}
		}
		// Starts at 1, so slots 1 to 4 open the dropdown and slot 0 never does from here.
		for (int i = 1; i < button_gunsBlock.length; i++) {
			button_gunsBlock[i].tick();
			if (button_gunsBlock[i].isAction) {
				setChangeGun(i);
			}
		}
		// A press or release inside a row's rectangle, at its scrolled position, highlights that
		// row. Only the first matching row is used.
		for (int i = 0; i < button_guns.length; i++) {
			if (Util.isPointCollision(Util.px, Util.py, firstMoveX,
					firstMoveY + moveBlockH * i + setY,
					pointBlockDark.getWidth(), pointBlockDark.getHeight())) {
				setPointIndex(i);
				break;
			} else if (Util.isPointCollision(Util.rx, Util.ry, firstMoveX,
					firstMoveY + moveBlockH * i + setY,
					pointBlockDark.getWidth(), pointBlockDark.getHeight())) {
				setPointIndex(i);
				break;
			}
		}
		// Row 0 is skipped, so its button never buys or equips. The first tap on another row only
		// selects it; a tap on the row that is already selected acts on that gun's
		// Data.curGunState: 0 opens the buy dialog, 1 equips, 2 unequips.
		for (int i = 1; i < button_guns.length; i++) {
			button_guns[i].tick();
			if (button_guns[i].isAction && buttonX != -1
					&& curPointIndex != i) {
				setPointIndex(i);
				break;
			}
			if (button_guns[i].isAction && buttonX != -1
					&& curPointIndex == i) {
				switch (Data.curGunState[i]) {
				case 0:
					MainActivity.getScrMgr().showDiaLog(
							new Dialog(Dialog.DIALOG_BUY_GUN));
					break;
				case 1:// 装备枪支
				{
					for (int k = 0; k < Data.CUR_ROLE_GUNS.length; k++) {
						if (Data.CUR_ROLE_GUNS[k] == -1) {
							effectX = button_gunsBlock[k].getCoreX();
							effectY = button_gunsBlock[k].getCoreY();
							isEffect = true;
							equipEffectCt.setAction(0);
							break;
						}
					}
					for (int j = 0; j < Data.CUR_ROLE_GUNS.length; j++) {
						if (Data.CUR_ROLE_GUNS[j] == -1) {
							Data.setCurRoleGun(j, i);
							return;
						}
					}
					if (Data.CUR_ROLE_GUNS[2] != -1) {
						Data.setCurRoleGun(1, Data.CUR_ROLE_GUNS[2]);
						Data.setCurRoleGun2(2, -1);
					}
					if (Data.CUR_ROLE_GUNS[3] != -1) {
						Data.setCurRoleGun(2, Data.CUR_ROLE_GUNS[3]);
						Data.setCurRoleGun2(3, -1);
					}
					if (Data.CUR_ROLE_GUNS[4] != -1) {
						Data.setCurRoleGun(3, Data.CUR_ROLE_GUNS[4]);
						Data.setCurRoleGun2(4, -1);
					}
					Data.setCurRoleGun(4, i);
					effectX = button_gunsBlock[4].getCoreX();
					effectY = button_gunsBlock[4].getCoreY();
					isEffect = true;
					equipEffectCt.setAction(0);
				}
					break;
				case 2:// 卸下枪支
					// Clears every slot that holds this gun, not just the first.
					for (int j = 0; j < Data.CUR_ROLE_GUNS.length; j++) {
						if (Data.CUR_ROLE_GUNS[j] == curPointIndex) {
							Data.setCurRoleGun(j, -1);
						}
					}
					break;
				default:
					break;
				}
			}
		}

		// A drag left of the list's right edge scrolls the list by the finger's movement since the
		// last frame. The anchor only moves while the offset is inside its range, and a release
		// clears it to 0.
		if (Util.py != -1 && Util.dx < firstMoveX + pointBlockDark.getWidth()) {
			oldDropY = Util.py;
		} else if (Util.dy != -1
				&& Util.dx < firstMoveX + pointBlockDark.getWidth()) {
			if (oldDropY == 0) {
				oldDropY = Util.dy;
			}
			setH = Util.dy - oldDropY;
			setY += setH;
			if (setY > 0) {
				setY = 0;
			} else if (setY < -maxSetY) {
				setY = -maxSetY;
			} else {
				oldDropY = Util.dy;
			}
		}
		if (Util.rx != -1) {
			oldDropY = 0;
		}
		// A drag in the band between the list edge and x = 395 works the scroll bar. Bar movement
		// is scaled by maxSetY / 296 and applied with the opposite sign, so moving the thumb down
		// by 296 pixels runs the whole list from top to bottom.
		if (Util.py != -1
				&& Util.dx > firstMoveX + pointBlockDark.getWidth()
				&& Util.dx < 395) {
			oldDropY = Util.py;
		}else if (Util.dy != -1
				&& Util.dx > firstMoveX + pointBlockDark.getWidth()
				&& Util.dx < 395) {
			if (oldDropY == 0) {
				oldDropY = Util.dy;
			}
			setY -= (Util.dy - oldDropY) * maxSetY / 296;
			if (setY > 0) {
				setY = 0;
			} else if (setY < -maxSetY) {
				setY = -maxSetY;
			} else {
				oldDropY = Util.dy;
			}
		}		
	}

	/**
	 * Character-tab input. The return button here does not check the tap-distance guard that the
	 * gun tab uses.
	 */
	private void logicCharacter() {
		button_return.tick();
		if (button_return.isAction) {
			m_bIsClearAll = true;
			MainActivity.getScrMgr().setCurrentScreen(new ChooseLevel());
			Util.resetKey();
		}
		if (Util.isPointCollision(Util.rx, Util.ry,
				typeX1 - typeNameLight.getWidth() / 2, typeY1
						- typeNameLight.getHeight() / 4,
				typeNameLight.getWidth(), typeNameLight.getHeight() / 2)) {
			setState(STATE_GUN);
			AudioTools.playSound("Sound/Btn.mp3", 0);
		}
		button_add.tick();
		if (button_add.isAction) {
			MainActivity.getScrMgr().openShop();
		}
		int i;
		// Tapping a different head selects that role. Tapping the selected head again opens the
		// buy dialog only when the role is locked (headState -1).
		for (i = 0; i < button_head.length; i++) {
			button_head[i].tick();
			if (button_head[i].isAction) {
				if (curRoleIndex != i) {
					setCurRoleIndex(i);
				} else if (Data.headState[i] == -1) {
					MainActivity.getScrMgr().showDiaLog(
							new Dialog(Dialog.DIALOG_BUY_ROLE));
				}
			}
		}
		switch (rightBigBlockState) {
		case STATE_ROLE:
			for (i = 0; i < button_add_role.length; i++) {
				button_add_role[i].tick();
				if (button_add_role[i].isAction) {
					curAddAbilityIndex = i;
					// A role ability at 100 or above counts as full and opens the max dialog instead
					// of the upgrade dialog.
					if (Data.curRoleGunAbility[curRoleIndex][i] >= 100) {
						MainActivity.getScrMgr().showDiaLog(
								new Dialog(Dialog.DIALOG_ADD_ROLE_MAX));
					} else {
						MainActivity.getScrMgr().showDiaLog(
								new Dialog(Dialog.DIALOG_ADD_ROLE));
					}

				}
			}
			// The buy button is ticked even while setCurRoleIndex has set it not to draw; whether
			// it reacts then depends on Button.
			button_buy_role.tick();
			if (button_buy_role.isAction) {
				Util.resetKey();
				MainActivity.getScrMgr().showDiaLog(
						new Dialog(Dialog.DIALOG_BUY_ROLE));
			}
			break;

		default:
			break;
		}
		// A tap on any of the seven skill slots opens its upgrade or max-level dialog through
		// setSkillIndex.
		for (i = 0; i < button_skill.length; i++) {
			button_skill[i].tick();
			if (button_skill[i].isAction) {
				setSkillIndex(i);
			}
		}
	}

	/**
	 * Opens the skill dialog for the chosen slot of the current role. Level 10 or above counts as
	 * maxed and gets the max-level dialog instead of the upgrade dialog.
	 */
	private void setSkillIndex(int index) {
		curSkillIndex = index;
		int skillIndex = Data.everyRoleSkill[curRoleIndex][curSkillIndex];
		if (Data.skillLevel[skillIndex] >= 10) {
			MainActivity.getScrMgr().showDiaLog(
					new Dialog(Dialog.DIALOG_SKILL_MAX_LEVEL));
		} else {
			MainActivity.getScrMgr().showDiaLog(
					new Dialog(Dialog.DIALOG_UP_SKILL));
		}
	}

	/**
	 * Views a role and, if it is owned but not in battle (headState 0), makes it the active role.
	 * The first head marked 1 is reset to 0, this one is set to 1 and Data.curRoleIndex is
	 * updated. A locked role (-1) is only viewed, with the buy button shown. A role already in
	 * battle (1) just hides the buy button.
	 */
	public void setCurRoleIndex(int index) {
		curRoleIndex = index;
		switch (Data.headState[index]) {
		case -1:
			button_buy_role.setDraw(true);
			break;
		case 0: {
			Data.curRoleIndex = index;
			button_buy_role.setDraw(false);
			for (int i = 0; i < Data.headState.length; i++) {
				if (Data.headState[i] == 1) {
					Data.headState[i] = 0;
					break;
				}
			}
			Data.headState[index] = 1;
		}
			break;
		case 1:
			button_buy_role.setDraw(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the dropdown for a loadout slot and rebuilds its ids and buttons from guns in state 1.
	 * For example, gun states [2, 1, 0, 1] give canChangeGunId = {0, 1, 3}: three buttons, the
	 * unequip choice first, spaced 70 pixels apart.
	 */
	private void setChangeGun(int index) {
		changeGunIndex = index;
		isChangeGun = true;
		int canChangeGunNum = 0;
		for (int i = 0; i < Data.curGunState.length; i++) {
			if (Data.curGunState[i] == 1) {
				canChangeGunNum++;
			}
		}
		canChangeGunId = null;
		canChangeGunId = new int[canChangeGunNum + 1];
		canChangeGunId[0] = 0;
		int canChangeGunIndex = 1;
		for (int i = 0; i < Data.curGunState.length; i++) {
			if (Data.curGunState[i] == 1) {
				canChangeGunId[canChangeGunIndex] = i;
				canChangeGunIndex++;
			}
		}
		// New buttons are placed with offset 0; drawChangeGun moves them by changeGunSetX every
		// frame.
		button_canChangeGun = new Button[canChangeGunNum + 1];
		for (int i = 0; i < button_canChangeGun.length; i++) {
			button_canChangeGun[i] = new Button(skillSmallBlockDark,
					changeGunFirstX + changeGunW * i, changeGunFirstY,
					65552);
		}
		// Horizontal scroll limit for the dropdown strip. With 5 guns to pick it is 70 * 5 - 280 = 70.
		// With 4 or fewer it is 0, so the strip does not scroll.
		maxSetX = Math.max(0, changeGunW * canChangeGunNum - 200 - 80);
		Util.resetKey();
	}

	/**
	 * Only stores the index; the gun list and the detail panel read it while drawing.
	 */
	public void setPointIndex(int index) {
		curPointIndex = index;
	}

	/**
	 * Drawing order matters. The active tab is drawn before the shared buttons. The equip
	 * animation both draws and advances here and clears isEffect when it finishes. The guide
	 * overlay and success banners are drawn last, so they sit on top.
	 */
	@Override
	public void paint(GraphicsGL g) {
		g.drawImage(groundImg, 0, 0, 4097);

		switch (curState) {
		case STATE_GUN:
			drawChangeGun(g);
			break;
		case STATE_CHARACTER:
			drawCharacter(g);
			break;
		default:
			break;
		}
		button_startGame.draw(g);
		button_return.draw(g);
		drawLevel(g);
		if (isEffect) {
			equipEffectCt.setPos(effectX, effectY);
			equipEffectCt.draw(g);
			equipEffectCt.tick();
			if (equipEffectCt.isOver) {
				isEffect = false;
			}
		}
		// The first matching else-if picks one guide step per frame, and setStep stores it for
		// logic to react to. Steps 5, 7 and 8 also need a positive first entry in
		// Data.generalLevelScoreData. Step 11 is drawn only in stages 0 and 1.
		GameGuide guide = GameGuide.getGameGuide();
		if (guide.guideState[1] == 0) {// 武器库引导开始游戏
			guide.setStep(1);
			guide.paint(g);
		} else if (guide.guideState[1] == 1 && guide.guideState[5] == 0
				&& Data.generalLevelScoreData[0][0] > 0) {
			guide.setStep(5);
			guide.paint(g);
		} else if (guide.guideState[6] == 1 && guide.guideState[7] == 0
				&& Data.generalLevelScoreData[0][0] > 0) {
			guide.setStep(7);
			guide.paint(g);
		} else if (guide.guideState[7] == 1 && guide.guideState[8] == 0
				&& Data.generalLevelScoreData[0][0] > 0) {// 引导再开始游戏
			guide.setStep(8);
			guide.paint(g);
		} else if (guide.guideState[8] == 1 && guide.guideState[11] == 0
				&& (guide.curStage == 0 || guide.curStage == 1)) {// 第一阶段引导升级天生技能
			guide.setStep(11);
			guide.paint(g);
		}
		drawSuccessEffect(g);
	}

	/**
	 * 购买、升级技能
	 */
	public void setBuySuccess() {
		// Each trigger restarts the shared scale and alpha, so a banner started during another's
		// fade begins again from full size and opacity.
		isBuySuccess = true;
		successAlpha = 255;
		successScale = 2;
	}

	public void setUpSkillSuccess() {
		isUpSkillSuccess = true;
		successAlpha = 255;
		successScale = 2;
	}

	public void setOpenNewGun() {
		isOpenNewGun = true;
		successAlpha = 255;
		successScale = 2;
	}

	public void setHellDifficulty() {
		isOpenHell = true;
		successAlpha = 255;
		successScale = 2;
	}

	/**
	 * Each banner shrinks from scale 2 to 1, then fades. The skill banner loses 11 alpha per
	 * frame, so it is gone about 24 frames after shrinking. The buy banner loses 17, and 255 / 17
	 * gives exactly 15 frames. The hell and new-gun banners wait for openNewGunTime to drop below
	 * 0 and then lose 7 per frame.
	 */
	private void drawSuccessEffect(GraphicsGL g) {
		if (isUpSkillSuccess) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock, 400, 240, false, 0, successScale);
			GlTools.drawRegion(g, upSkillSuccess, 400, 240, false, 0,
					successScale);
			successScale -= 0.2f;
			if (successScale < 1) {
				successScale = 1;
				successAlpha -= 11;
				if (successAlpha <= 0) {
					isUpSkillSuccess = false;
					successAlpha = 255;
				}
			}
			g.setAlpha(255);
		}
		if (isBuySuccess) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, successBlock, 400, 240, false, 0, successScale);
			GlTools.drawRegion(g, buySuccess, 400, 240, false, 0, successScale);
			successScale -= 0.2f;
			if (successScale < 1) {
				successScale = 1;
				successAlpha -= 17;
				if (successAlpha <= 0) {
					isBuySuccess = false;
					successAlpha = 255;
				}
			}
			g.setAlpha(255);
		}
		// The hell banner takes precedence; the new-gun banner is drawn only when
		// Data.IS_OPEN_HELL is false. When it ends it clears the Data flag itself.
		if (Data.IS_OPEN_HELL) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, openHell, 400, 240, false, 0, successScale);
			successScale -= 0.2f;
			if (successScale < 1) {
				successScale = 1;
				openNewGunTime--;
				if (openNewGunTime < 0) {
					successAlpha -= 7;
					if (successAlpha <= 0) {
						Data.IS_OPEN_HELL = false;
						successAlpha = 255;
					}
				}
			}
			g.setAlpha(255);
		} else if (isOpenNewGun) {
			g.setAlpha(successAlpha);
			GlTools.drawRegion(g, openNewGun, 400, 240, false, 0, successScale);

			// unlockSmallGun is a horizontal strip with one equal-width cell per gun, so gun id's
			// icon starts at id * w. After the shrink, the new gun's icon and glow are added at
			// (620, 250).
			int w = unlockSmallGun.getWidth() / Data.curGunState.length;
			int id = Data.NEW_OPEN_GUN_INDEX;
			successScale -= 0.2f;
			if (successScale < 1) {
				successScale = 1;
				g.drawImage(smallLight, 620, 250, 65552);
				g.drawRegion(unlockSmallGun, id * w, 0, w,
						lockSmallGun.getHeight(), 0, 620, 250,
						65552);
				openNewGunTime--;
				if (openNewGunTime < 0) {
					successAlpha -= 7;
					if (successAlpha <= 0) {
						isOpenNewGun = false;
						successAlpha = 255;
					}
				}
			}
			g.setAlpha(255);
		}
	}

	/**
	 * Draws the gun tab. The right panel shows the selected gun's name, picture, three stat bars
	 * and damage. Then come the loadout bar, the scrolled list with its top and bottom covers, the
	 * scroll bar, the tab labels, the money panel and, if open, the dropdown.
	 */
	private void drawChangeGun(GraphicsGL g) {
		/** 枪支详细信息*/
		g.drawImage(rightBlock, bigBlockX, bigBlockY, 4097);
		// gunName stacks one name row per gun, so row id starts at id * height / gun count.
		int w = gunName.getWidth();
		int h = gunName.getHeight() / Data.curGunState.length;
		g.drawRegion(gunName, 0, curPointIndex * h, w, h, 0, bigBlockX+35+3 , bigBlockY + 35, 4097);
		g.drawImage(bigGun[curPointIndex],
				bigBlockX + 37 + 64 - 5,
				bigBlockY + 55 + 65 + 20 - 10, 65552);
		/** 枪支能力显示*/
		h = abilityType.getHeight() / 3;
		// abilityType stacks three stat labels, each a third of its height. Each bar below is a
		// background plus a clipped fill and a number.
		final int abilityX = 220;
		final int abilityY = 12;
		g.drawImage(gunAbilityBlock, bigBlockX + abilityX - 60 + 3, bigBlockY + 70 + abilityY, 65537);
		g.drawRegion(abilityType, 0, 0, abilityType.getWidth(), h, 0, bigBlockX + abilityX, bigBlockY + 70 + abilityY, 65792);
		g.drawImage(abilityRectGround, bigBlockX + abilityX + 10, bigBlockY + 70 + abilityY, 65537);
		// The first bar scales GUN_DATA column 0 against 60: a value of 30 fills half the bar.
		int abilityW = abilityRect.getWidth() * Data.GUN_DATA[curPointIndex][0] / 60;
		g.drawRegion(abilityRect, 0, 0, abilityW, abilityRect.getHeight(), 0, bigBlockX + abilityX + 11, bigBlockY + 70 + abilityY, 65537);
		GameTools.drawNum(g, levelNum, false, Data.GUN_DATA[curPointIndex][0], 12, bigBlockX + abilityX + 10 + abilityRectGround.getWidth() / 2, bigBlockY + 70 + 1 + abilityY, 65552);
		
		g.drawImage(gunAbilityBlock, bigBlockX + abilityX - 60 + 3, bigBlockY + 70 + 40 + abilityY, 65537);
		g.drawRegion(abilityType, 0, h, abilityType.getWidth(), h, 0, bigBlockX + abilityX, bigBlockY + 70 + 40 + abilityY, 65792);
		g.drawImage(abilityRectGround, bigBlockX + abilityX + 10, bigBlockY + 70 + 40 + abilityY, 65537);
		// The second bar shows 12 minus GUN_DATA column 3, out of 12, so a lower column value
		// gives a longer bar. A value of 3 shows 9 and fills 75%.
		abilityW = abilityRect.getWidth() * (12 - Data.GUN_DATA[curPointIndex][3]) / 12;
		g.drawRegion(abilityRect, 0, 0, abilityW , abilityRect.getHeight(), 0, bigBlockX + abilityX + 11, bigBlockY + 70 + 40 + abilityY, 65537);
		GameTools.drawNum(g, levelNum, false, 12 - Data.GUN_DATA[curPointIndex][3], 12, bigBlockX + abilityX + 10 + abilityRectGround.getWidth() / 2, bigBlockY + 70 + 1 + abilityY + 40, 65552);
		
		g.drawImage(gunAbilityBlock, bigBlockX + abilityX - 60 + 3, bigBlockY + 70 + 80 + abilityY, 65537);
		g.drawRegion(abilityType, 0, h*2, abilityType.getWidth(), h, 0, bigBlockX + abilityX, bigBlockY + 70 + 80 + abilityY, 65792);
		g.drawImage(abilityRectGround, bigBlockX + abilityX + 10, bigBlockY + 70 + 80 + abilityY, 65537);
		// The third bar scales GUN_DATA column 11 against 60, like the first.
		abilityW = abilityRect.getWidth() * Data.GUN_DATA[curPointIndex][11] / 60;
		g.drawRegion(abilityRect, 0, 0, abilityW, abilityRect.getHeight(), 0, bigBlockX + abilityX + 11, bigBlockY + 70 + 80 + abilityY, 65537);
		GameTools.drawNum(g, levelNum, false, Data.GUN_DATA[curPointIndex][11], 12, bigBlockX + abilityX + 10 + abilityRectGround.getWidth() / 2, bigBlockY + 70 + 1 + abilityY + 80, 65552);
		
		g.drawImage(hurt, bigBlockX + 130, bigBlockY + 210, 65792);
		// Displayed damage is twice GUN_DATA column 1, and guns 6 and 18 get another factor of
		// 3/2. A base of 20 shows 40, or 60 for those two guns.
		int hurt = Data.GUN_DATA[curPointIndex][1] * 2;
		if (curPointIndex == 6 || curPointIndex == 18) {
			hurt = hurt * 3 / 2;
		}
		GameTools.drawNum(g, jewelNum, false, hurt, 10, bigBlockX + 130 + 10,
				bigBlockY + 210, 65537);
		// setX moves past the digits just drawn: digit count times one glyph width of jewelNum,
		// which holds 10 glyphs, plus 5. jewelNum2 holds 11 glyphs, and its glyph 10 is drawn
		// between the two numbers.
		int setX = String.valueOf(hurt).length() * jewelNum.getWidth() / 10 + 5;
		w = jewelNum2.getWidth() / 11;
		h = jewelNum2.getHeight();
		g.drawRegion(jewelNum2, w * 10, 0, w, h, 0, bigBlockX + 130 + 10
				+ setX, bigBlockY + 210, 65537);
		setX += jewelNum.getWidth() / 10 + 5;
		// The second number is a bonus. It takes the displayed damage times skill 6's value at its
		// current level, plus the active role's ability for this gun's bullet type (GUN_DATA
		// column 6), divided by 100. With damage 60, skill value 10 and ability 20, it shows 60 *
		// 30 / 100 = 18.
		int ssl = Data.getSkillData(6, Data.skillLevel[6]);
		int bulletType = Data.GUN_DATA[curPointIndex][6];
		int rwzj = Data.curRoleGunAbility[Data.curRoleIndex][bulletType];
		hurt = hurt * (ssl + rwzj) / 100;
		GameTools.drawNum(g, jewelNum2, false, hurt, 11, bigBlockX + 130 + 10
				+ setX, bigBlockY + 210, 65537);
		
		g.drawImage(gunsGroundBlock, gunsBlockX + 5 + 61, gunsBlockY,
				4097);

		// Every slot with a gun shows that gun's icon. Slot 0 uses fixed coordinates; slots 1 to 4
		// centre the icon in their button's hit box.
		for (int i = 0; i < button_gunsBlock.length; i++) {
			button_gunsBlock[i].draw(g);
			if (Data.CUR_ROLE_GUNS[i] != -1) {
				w = unlockSmallGun.getWidth() / Data.curGunState.length;
				h = unlockSmallGun.getHeight();
				if (i == 0) {
					g.drawRegion(unlockSmallGun, Data.CUR_ROLE_GUNS[i] * w, 0,
							w, h, 0, 400 + 5 + 35, 350 + 16 + 1, 65552);
				} else {
					g.drawRegion(unlockSmallGun, Data.CUR_ROLE_GUNS[i] * w, 0,
							w, h, 0,
							button_gunsBlock[i].getHitX()
									+ button_gunsBlock[i].getHitW() / 2,
							button_gunsBlock[i].getHitY()
									+ button_gunsBlock[i].getHitH() / 2, 65552);
				}
			}
		}

		// Every row is drawn at its scrolled y even when off screen. drawGun also moves the row
		// buttons, so logic hit-tests positions from the previous paint.
		for (int i = 0; i < Data.curGunState.length; i++) {
			drawGun(g, i, firstMoveX, firstMoveY + moveBlockH * i + setY);
		}
		// The cover images are drawn over the list so rows scrolled past the top and bottom edges
		// are hidden.
		g.drawImage(groundUpImg, 0, 0, 4097);
		g.drawImage(groundDownImg, 0, 480, 1048577);

		// 画滑动条
		final int dragX = 360;
		g.drawImage(dragRect, dragX, 82, 4112);
		// The thumb sits at |setY| * 296 / maxSetY below firstDragY, so it covers a 296-pixel
		// track from top to bottom.
		dragButtonY = Math.abs(setY) * 296 / maxSetY;
		g.drawImage(dragButton, dragX, firstDragY + dragButtonY,
				65552);

		// The top half of each tab label image is the gun label and the bottom half the character
		// label. On this tab the gun label comes from the light image and the character label from
		// the dark one, and drawCharacter swaps them.
		g.drawRegion(typeNameLight, 0, 0, typeNameLight.getWidth(),
				typeNameLight.getHeight() / 2, 0, typeX1, typeY2,
				65552);
		g.drawRegion(typeNameDark, 0, typeNameLight.getHeight() / 2,
				typeNameLight.getWidth(), typeNameLight.getHeight() / 2, 0,
				typeX2, typeY1, 65552);

		g.drawImage(moneyBlock, moneyX1 - 100, moneyY, 65537);
		g.drawImage(gold, moneyX1 - 60, moneyY, 65552);
		GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, moneyX1 - 40,
				moneyY, 65537);

		g.drawImage(gun, moneyX2 - 10, moneyY, 65552);
		GameTools.drawNum(g, jewelNum, false, Data.getSkill(), 10, moneyX2 - 40
				+ 60 - 10, moneyY, 65537);

		// The add button stays still once gold reaches 5000; below that it alternates between two
		// images every 8 frames.
		if (Data.getGold() >= 5000) {
			button_add.setImg(0, addImg);
		} else if (count % 16 < 8) {
			button_add.setImg(0, addImg);
		} else {
			button_add.setImg(0, add1);
		}
		button_add.draw(g);

		// 更换枪支面板-------------------------------------------------------------------------
		if (isChangeGun) {
			g.drawImage(changeGunBlock, changeGunBlockX, changeGunBlockY,
					65537);
			boolean isDrawRightArrow = false;
			// Each frame every dropdown button is moved by the scroll offset. Items left of blockX
			// + 50 or right of the block's far edge minus 50 are hidden, and an item hidden on the
			// left sets isDrawRightArrow.
			for (int i = 0; i < canChangeGunId.length; i++) {
				button_canChangeGun[i].setPos(changeGunSetX + changeGunFirstX
						+ changeGunW * i, changeGunFirstY);
				if (changeGunSetX + changeGunFirstX + changeGunW * i < changeGunBlockX + 50) {
					isDrawRightArrow = true;
					button_canChangeGun[i].setDraw(false);
				} else if (changeGunSetX + changeGunFirstX + changeGunW * i > changeGunBlockX
						+ changeGunBlock.getWidth() - 50) {
					button_canChangeGun[i].setDraw(false);
				} else {
					button_canChangeGun[i].setDraw(true);
				}
				button_canChangeGun[i].draw(g);
				w = unlockSmallGun.getWidth() / Data.curGunState.length;
				h = unlockSmallGun.getHeight();
				// Entry 0, the unequip choice, shows equipDown; the other entries show gun icons
				// from the strip.
				if (i == 0 && button_canChangeGun[i].isDraw) {
					g.drawImage(equipDown,
							button_canChangeGun[i].getHitX()
									+ button_canChangeGun[i].getHitW() / 2,
							button_canChangeGun[i].getHitY()
									+ button_canChangeGun[i].getHitH() / 2,
							65552);
				} else if (button_canChangeGun[i].isDraw) {
					g.drawRegion(unlockSmallGun, canChangeGunId[i] * w, 0, w,
							h, 0,
							button_canChangeGun[i].getHitX()
									+ button_canChangeGun[i].getHitW() / 2,
							button_canChangeGun[i].getHitY()
									+ button_canChangeGun[i].getHitH() / 2, 65552);
				}
			}
			// The arrow at the left edge is drawn with transform 2 until the strip reaches
			// -maxSetX. The one at the right edge appears when some item has scrolled off the
			// left.
			if (changeGunSetX != -maxSetX) {
				g.drawRegion(changeGunArrow, 0, 0, changeGunArrow.getWidth(),
						changeGunArrow.getHeight(), 2, changeGunBlockX + 10,
						changeGunBlockY, 65537);
			}
			if (isDrawRightArrow) {
				g.drawImage(changeGunArrow, changeGunBlockX
						+ changeGunBlock.getWidth() - 10, changeGunBlockY,
						65792);
			}
		}
	}

	/**
	 * Layout of the four ability rows inside the right panel: origin offset and the 55-pixel row
	 * pitch, also used when loadRes places the add buttons.
	 */
	int roleSetX = 208, roleSetY = 70, everyH = 55;
	/**
	 * Never assigned in this class, so it keeps Java's default 0, which equals STATE_ROLE.
	 */
	private int rightBigBlockState;// 大框里状态
	private int rightOffsetX;
	private Image headBlock;
	private int headBlockX = 7, headBlockY = 86, headW = 82;
	private Button button_buy_role;

	/**
	 * Draws the character tab: tab labels, money panel, the four heads with lock or in-battle
	 * badges, the seven skill slots of the viewed role, then the right panel with ability bars,
	 * add buttons, buy button, figure and name.
	 */
	private void drawCharacter(GraphicsGL g) {
		g.drawRegion(typeNameDark, 0, 0, typeNameLight.getWidth(),
				typeNameLight.getHeight() / 2, 0, typeX1, typeY2,
				65552);
		g.drawRegion(typeNameLight, 0, typeNameLight.getHeight() / 2,
				typeNameLight.getWidth(), typeNameLight.getHeight() / 2, 0,
				typeX2, typeY1, 65552);

		g.drawImage(moneyBlock, moneyX1 - 100, moneyY, 65537);
		g.drawImage(gold, moneyX1 - 60, moneyY, 65552);
		GameTools.drawNum(g, goldNum, false, Data.getGold(), 10, moneyX1 - 40,
				moneyY, 65537);

		g.drawImage(ability, moneyX2 - 60 + 60 - 10, moneyY, 65552);
		GameTools.drawNum(g, jewelNum, false, Data.getSkill(), 10, moneyX2 - 40
				+ 60 - 10, moneyY, 65537);

		if (Data.gold >= 5000) {
			button_add.setImg(0, addImg);
		} else if (count % 16 < 8) {
			button_add.setImg(0, addImg);
		} else {
			button_add.setImg(0, add1);
		}
		button_add.draw(g);
		//头像--------------------------------------------------------------------------------------------------------------------------------
		g.drawImage(headBlock, headBlockX, headBlockY,
				4097);
		// The viewed head uses the light image. A locked head (-1) gets the lock badge and the
		// in-battle head (1) the battle badge; owned heads in state 0 get no badge.
		for (int i = 0; i < 4; i++) {
			if(curRoleIndex==i){
				button_head[i].setImg(0, headLight[i]);
			}else{
				button_head[i].setImg(0, headDark[i]);
			}
			button_head[i].draw(g);
			switch (Data.headState[i]) {
			case -1:// 未开放
				g.drawImage(lock, button_head[i].getHitX()
						+ button_head[i].getHitW() / 2,
						button_head[i].getHitY() + button_head[i].getHitH() / 2, 65552);
				break;
			case 1:// 正在出战
				g.drawImage(joinBattle, button_head[i].getHitX()
						+ button_head[i].getHitW() / 2,
						button_head[i].getHitY() + button_head[i].getHitH() / 2, 65552);
				break;
			default:
				break;
			}
		}
		//技能-------------------------------------------------------------------------------------------------------------------
		g.drawImage(skillBigBlock, skillBlockX, skillBlockY - 16, 4097);
		// skillLight is a strip of square icons whose side equals its height, so skill id's icon
		// starts at id * side.
		int w = skillLight.getHeight();
		int setH;
		// Bob offset for the upgrade arrow: 0 for three frames, then -3 for three.
		if (count % 6 < 3) {
			setH = 0;
		} else {
			setH = -3;
		}
		for (int i = 0; i < button_skill.length; i++) {
			int id = Data.everyRoleSkill[curRoleIndex][i];
			int level = Data.skillLevel[id];
			// The frame image depends on two things: whether the slot is selected, and whether the
			// skill is at level 10 or above, which counts as max.
			if (curSkillIndex == i) {
				if(level>=10){
					button_skill[i].setImg(0, skillSmallBlock1);
				}else{
					button_skill[i].setImg(0, skillSmallBlock);
				}
			} else {
				if(level>=10){
					button_skill[i].setImg(0, skillSmallBlockDark1);
				}else{
					button_skill[i].setImg(0, skillSmallBlockDark);
				}
			}
			button_skill[i].draw(g);
			
			// Level 0 or below draws a cover and a bobbing arrow. Level 10 or above shows the max
			// label. Any level in between shows its number.
			g.drawRegion(skillLight, id * w, 0, w, w, 0, button_skill[i].getHitX() + button_skill[i].getHitW() / 2, button_skill[i].getHitY() + button_skill[i].getHitH() / 2 + 1, 65552);
			// 画cd技能等级
			if (level <= 0) {
				g.drawImage(cdRect, button_skill[i].getHitX()
						+ button_skill[i].getHitW() / 2,
						button_skill[i].getHitY() + button_skill[i].getHitH()
								/ 2, 65552);
				g.drawRegion(upSkillArrow, 0, 0, upSkillArrow.getWidth(),
						upSkillArrow.getHeight(), 0,
						button_skill[i].getHitX() + button_skill[i].getHitW(),
						button_skill[i].getHitY() + button_skill[i].getHitH() - 5 + setH, 1048832);
			}
			if (level >= 10) {
				g.drawImage(maxLight, button_skill[i].getCoreX(),
						button_skill[i].getHitY() + button_skill[i].getHitH()
								- 5, 1048592);
			} else if (level > 0) {
				GameTools.drawNum(g, skillNumLight, false, level, 10,
						button_skill[i].getHitX() + button_skill[i].getHitW()-5,
						button_skill[i].getHitY() + button_skill[i].getHitH()
								- 5, 1048832);
			}
		}
		//角色皮肤和技能大框
		g.drawImage(rightBlock, bigBlockX + rightOffsetX, bigBlockY, 4097);
		switch (rightBigBlockState) {
		case STATE_ROLE: {
			// gunTypeName stacks four row labels, each a quarter of its height.
			int typeH = gunTypeName.getHeight()/4;
			g.drawImage(downBack,bigBlockX + rightOffsetX + roleSetX + 48 -1+18,bigBlockY + roleSetY , 65552);
			g.drawImage(downBack,bigBlockX + rightOffsetX + roleSetX + 48 -1+18,bigBlockY + roleSetY + everyH, 65552);
			g.drawImage(downBack,bigBlockX + rightOffsetX + roleSetX + 48 -1+18,bigBlockY + roleSetY + everyH*2, 65552);
			g.drawImage(downBack,bigBlockX + rightOffsetX + roleSetX + 48 -1+18,bigBlockY + roleSetY + everyH*3, 65552);
			g.drawRegion(gunTypeName, 0, 0, gunTypeName.getWidth(), typeH, 0, bigBlockX + rightOffsetX + roleSetX + 11, bigBlockY + roleSetY, 65792);
			g.drawRegion(gunTypeName, 0, typeH, gunTypeName.getWidth(), typeH, 0, bigBlockX + rightOffsetX + roleSetX + 11, bigBlockY + roleSetY + everyH, 65792);
			g.drawRegion(gunTypeName, 0, typeH*2, gunTypeName.getWidth(), typeH, 0, bigBlockX + rightOffsetX + roleSetX + 11, bigBlockY + roleSetY + everyH*2, 65792);
			g.drawRegion(gunTypeName, 0, typeH*3, gunTypeName.getWidth(), typeH, 0, bigBlockX + rightOffsetX + roleSetX + 11, bigBlockY + roleSetY + everyH*3, 65792);
			
			g.drawImage(downRect,bigBlockX + rightOffsetX + roleSetX + 10,bigBlockY + roleSetY , 65537);
			// Each bar scales the viewed role's ability against 100. Exactly 100 draws the full
			// image upRect1 instead of the clipped fill; 40 fills 40%.
			int abilityW = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][0] / 100;
			int tmp = Data.curRoleGunAbility[curRoleIndex][0];
			if(tmp == 100){
				g.drawImage(upRect1,bigBlockX + rightOffsetX + roleSetX + 11+3,bigBlockY + roleSetY , 65537);
			} else {
				g.drawRegion(upRect, 0,0,abilityW,upRect.getHeight(),0,bigBlockX + rightOffsetX + roleSetX + 11+4,bigBlockY + roleSetY+1,65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][0], 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + 1, 65537);
			
			g.drawImage(downRect,bigBlockX + rightOffsetX + roleSetX + 10,bigBlockY + roleSetY + everyH, 65537);
			abilityW = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][1] / 100;
			tmp = Data.curRoleGunAbility[curRoleIndex][1];
			if(tmp == 100){
				g.drawImage(upRect1,bigBlockX + rightOffsetX + roleSetX + 11+3,bigBlockY + roleSetY + everyH, 65537);
			} else {
				g.drawRegion(upRect, 0,0,abilityW,upRect.getHeight(),0,bigBlockX + rightOffsetX + roleSetX + 11+4,bigBlockY + roleSetY +everyH+1,65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][1], 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + everyH + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + everyH + 1, 65537);
			
			g.drawImage(downRect,bigBlockX + rightOffsetX + roleSetX + 10,bigBlockY + roleSetY+everyH*2, 65537);
			abilityW = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][2] / 100;
			tmp = Data.curRoleGunAbility[curRoleIndex][2];
			if(tmp == 100){
				g.drawImage(upRect1,bigBlockX + rightOffsetX + roleSetX + 11+3,bigBlockY + roleSetY + everyH*2, 65537);
			} else {
				g.drawRegion(upRect, 0,0,abilityW,upRect.getHeight(),0,bigBlockX + rightOffsetX + roleSetX + 11+4,bigBlockY + roleSetY +everyH*2+1,65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][2], 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + everyH * 2 + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + everyH * 2 + 1, 65537);
			
			g.drawImage(downRect,bigBlockX + rightOffsetX + roleSetX + 10,bigBlockY + roleSetY + everyH*3, 65537);
			abilityW = upRect.getWidth() * Data.curRoleGunAbility[curRoleIndex][3] / 100;
			tmp = Data.curRoleGunAbility[curRoleIndex][3];
			if(tmp == 100){
				g.drawImage(upRect1,bigBlockX + rightOffsetX + roleSetX + 11+3,bigBlockY + roleSetY + everyH*3, 65537);
			} else {
				g.drawRegion(upRect, 0,0,abilityW,upRect.getHeight(),0,bigBlockX + rightOffsetX + roleSetX + 11+4,bigBlockY + roleSetY +everyH*3+1,65537);
			}
			GameTools.drawNum(g, levelNum, false, Data.curRoleGunAbility[curRoleIndex][3], 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 65, bigBlockY + roleSetY + everyH * 3 + 1, 65792);
			GameTools.drawNum(g, levelNum, true, 12, 12, bigBlockX + rightOffsetX + roleSetX + 11 + 4 + 60 + 8, bigBlockY + roleSetY + everyH * 3 + 1, 65537);
			
			// Add buttons blink every 8 frames while an ability is under 100. These reads use
			// Data.curRoleIndex, the active role, while the bars above use the viewed role.
			for (int i = 0; i < button_add_role.length; i++) {
				int ability = Data.curRoleGunAbility[Data.curRoleIndex][i];
				if (ability >= 100) {
					button_add_role[i].setImg(0, addSmall);
				} else if (count % 16 < 8) {
					button_add_role[i].setImg(0, addSmall2);
				} else {
					button_add_role[i].setImg(0, addSmall);
				}
				button_add_role[i].draw(g);
			}
			// The buy button is moved here every frame, away from where loadRes put it.
			button_buy_role.setPos(bigBlockX + 320, bigBlockY + 286);
			button_buy_role.draw(g);

			g.drawImage(character[curRoleIndex], bigBlockX + rightOffsetX + 58 +28 -16, bigBlockY + 162-10, 65552);
			// roleName stacks four name rows, one per role, chosen by the viewed role.
			w = chooseGun.roleName.getWidth();
			int h = chooseGun.roleName.getHeight()/4;
			g.drawRegion(roleName, 0, curRoleIndex * h, w, h, 0, bigBlockX + rightOffsetX + 8 + 20 + 2, bigBlockY + rightBlock.getHeight() - 8
					- 20 + 3, 1048577);
		}
			break;
		default:
			break;
		}
	}

	private int bigBlockX = 380, bigBlockY = 80;

	/**
	 * Draws one list row at (x, y). It also places that row's action button, so button_guns
	 * positions come only from here.
	 */
	private void drawGun(GraphicsGL g, int id, int x, int y) {
		if (curPointIndex == id) {
			g.drawImage(pointBlockLight, x, y - 2, 4097);
		} else {
			g.drawImage(pointBlockDark, x + 3, y - 2 + 5, 4097);
		}
		// Every row except the first gets a dividing line just above it.
		if (id != 0) {
			g.drawImage(pointBlockLine, 0, y - 8, 4097);
		}
		final int nameOffset = 14;
		int w = gunName.getWidth();
		int h = gunName.getHeight() / Data.curGunState.length;
		if (curPointIndex == id) {
			g.drawRegion(gunName, 0, id * h, w, h, 0, x + nameOffset,
					y + nameOffset, 4097);
		} else {
			g.drawRegion(gunName2, 0, id * h, w, h, 0, x + nameOffset,
					y + nameOffset, 4097);
		}
		
		// The newly opened gun gets a glow behind its icon until releaseRes clears
		// Data.NEW_OPEN_GUN_INDEX.
		if (Data.NEW_OPEN_GUN_INDEX != 0
				&& Data.NEW_OPEN_GUN_INDEX == id) {// 开启新枪支
			g.drawImage(smallLight,    x
					+ nameOffset + 29, y + 40 + 29, 65552);
		}

		final int w1 = unlockSmallGun.getWidth() / Data.curGunState.length;
		switch (Data.curGunState[id]) {
		case -1:// 关闭，没有解锁
			g.drawRegion(unlockSmallGun, id * w1, 0, w1,
					lockSmallGun.getHeight(), 0, x + nameOffset + 29, y + 40
							+ 29, 65552);
			// GUN_BUY_DATA column 2 gives the level needed to unlock the gun, shown as value / 6 +
			// 1, a glyph, then value % 6 + 1. A value of 13 shows 3 and 2. The selected row uses
			// the bright digits and image, other rows the grey ones.
			final int unLockLevelNum = Data.GUN_BUY_DATA[id][2];
			if (curPointIndex == id) {
				g.drawImage(clearPrerequisite, x + 110, y + 40, 4097);
				GameTools.drawNum(g, levelNum, false, unLockLevelNum / 6 + 1,
						12, x + 110, y + 70, 4097);
				GameTools.drawNum(g, levelNum, true, 11, 12, x + 110 + 20,
						y + 70, 4097);
				GameTools
						.drawNum(g, levelNum, false, unLockLevelNum % 6 + 1,
								12, x + 110 + 40, y + 70, 4097);
			} else {
				g.drawImage(clearPrerequisite1, x + 110, y + 40, 4097);
				GameTools.drawNum(g, levelNum1, false, unLockLevelNum / 6 + 1,
						11, x + 110, y + 70, 4097);
				GameTools.drawNum(g, levelNum1, true, 11, 11, x + 110 + 20, y
						+ 70, 4097);
				GameTools
						.drawNum(g, levelNum1, false, unLockLevelNum % 6 + 1,
								11, x + 110 + 40, y + 70, 4097);
			}
			break;
		// Unlocked but not bought. The buy button goes at the row's right side, and the price is
		// shown under it in gold when GUN_BUY_DATA column 0 is 0, otherwise with the other
		// currency icon.
		case 0:// 关闭，已经解锁
			g.drawRegion(unlockSmallGun, id * w1, 0, w1,
					unlockSmallGun.getHeight(), 0, x + nameOffset + 29, y + 40
							+ 29, 65552);
			button_guns[id].setPos(x + 170, y + 15);
			button_guns[id].setImg(0, buyImg);
			button_guns[id].draw(g);

			final int moneyType = Data.GUN_BUY_DATA[id][0];
			final int needMoneyNum = Data.GUN_BUY_DATA[id][1];
			if (moneyType == 0) {
				// Gold prices of 100000 or more shift left 24 pixels to make room for the extra
				// digit.
				if (needMoneyNum >= 100000) {
					g.drawImage(gold, x + 150 - 24, y + 65, 4097);
					GameTools.drawNum(g, goldNum, false, needMoneyNum, 10, x
							+ 150 + 40 - 24, y + 69,
							4097);
				} else {
					g.drawImage(gold, x + 150, y + 65, 4097);
					GameTools.drawNum(g, goldNum, false, needMoneyNum, 10, x
							+ 150 + 40, y + 69,
							4097);
				}
			} else {
				g.drawImage(gun, x + 150, y + 65 - 6, 4097);
				GameTools.drawNum(g, jewelNum, false, needMoneyNum, 10, x + 150
						+ 40, y + 69, 4097);
			}
			break;
		case 1:// 打开，未装备
			g.drawRegion(unlockSmallGun, id * w1, 0, w1,
					unlockSmallGun.getHeight(), 0, x + nameOffset + 29, y + 40
							+ 29, 65552);
			button_guns[id].setPos(x + 170, y + 45);
			button_guns[id].setImg(0, equipLight);
			button_guns[id].draw(g);
			break;
		// Equipped: the row gets an equipped frame and the unequip button. Row 0 uses the dark
		// version of that button, matching logicGun, which skips row 0's button.
		case 2:// 打开，已装备
			g.drawImage(equip, pointBlockDark.getWidth() / 2 + x -3, pointBlockDark
					.getHeight() / 2 + y, 65552);
			g.drawRegion(unlockSmallGun, id * w1, 0, w1,
					unlockSmallGun.getHeight(), 0, x + nameOffset + 29, y + 40
							+ 29, 65552);
			button_guns[id].setPos(x + 170, y + 45);
			if (id == 0) {
				button_guns[id].setImg(0, unEquipmentDark);
			} else {
				button_guns[id].setImg(0, unEquipment);
			}
			button_guns[id].draw(g);
			break;
		default:
			break;
		}

	}

	/**
	 * Loads every image and builds every button. It must finish before logic or paint runs, since
	 * both use these fields without null checks.
	 */
	@Override
	public void loadRes() {
		upSkillArrow = GlTools.createImage("ChooseGun/UpSkillArrow.png");
		levelNumImg = GlTools.createImage("MainGame/Ui/Num2.png");
		psfwImg = GlTools.createImage("MainGame/Ui/Psfw.png");
		cdRect = GlTools.createImage("ChooseGun/CdRect.png");
		// These two images come from the shop screen. releaseRes does not destroy them.
		successBlock = MainActivity.getScrMgr().getShopScreen().successBlock;
		buySuccess = MainActivity.getScrMgr().getShopScreen().buySuccess;
		upSkillSuccess = GlTools.createImage("ChooseGun/UpSkillSuccess.png");
		openNewGun = GlTools.createImage("ChooseGun/OpenNewGun.png");
		openHell = GlTools.createImage("ChooseGun/OpenHell.png");
		smallLight = GlTools.createImage("ChooseGun/SmallLight.png");
		equip = GlTools.createImage("ChooseGun/Equip.png");
		equipEffectImg = GlTools.createImage("MainGame/Ui/SkillEffect.png");
		equipEffectCt = new Cartoon(equipEffectImg, 5);
		groundImg = GlTools.createImage("ChooseLevel/Ground.png");
		groundUpImg = GlTools.createImage("ChooseLevel/GroundUp.png");
		groundDownImg = GlTools.createImage("ChooseLevel/GroundDown.png");
		rightBlock = GlTools.createImage("ChooseGun/RightBlock.png");
		startGameImg = GlTools.createImage("ChooseGun/StartGame.png");
		returnImg = GlTools.createImage("ChooseLevel/Return.png");
		typeNameLight = GlTools.createImage("ChooseGun/TypeNameLight.png");
		typeNameDark = GlTools.createImage("ChooseGun/TypeNameDark.png");
		moneyBlock = GlTools.createImage("ChooseGun/MoneyBlock.png");
		addImg = GlTools.createImage("ChooseGun/Add.png");
		gunsGroundBlock = GlTools.createImage("ChooseGun/GunsGroundBlock.png");
		changeGunBlock = GlTools.createImage("ChooseGun/ChangeGunBlock.png");
		changeGunArrow = GlTools.createImage("ChooseGun/ChangeGunArrow.png");
		equipDown = GlTools.createImage("ChooseGun/EquipDown.png");
		// Three fields load the same file as separate images, and releaseRes destroys each one.
		skill = GlTools.createImage("ChooseGun/Skill.png");
		ability = GlTools.createImage("ChooseGun/Skill.png");
		gun = GlTools.createImage("ChooseGun/Skill.png");
		gold = GlTools.createImage("ChooseGun/Gold.png");
		pointBlockDark = GlTools.createImage("ChooseGun/PointBlockDark.png");
		pointBlockLight = GlTools.createImage("ChooseGun/PointBlockLight.png");
		pointBlockLine = GlTools.createImage("ChooseGun/PointBlockLine.png");
		gunName = GlTools.createImage("ChooseGun/GunName.png");
		gunName2 = GlTools.createImage("ChooseGun/GunName2.png");
		unlockSmallGun = GlTools.createImage("ChooseGun/UnLockSmallGun.png");
		lockSmallGun = GlTools.createImage("ChooseGun/LockSmallGun.png");
		clearPrerequisite = GlTools
				.createImage("ChooseGun/ClearPrerequisite.png");
		clearPrerequisite1 = GlTools
				.createImage("ChooseGun/ClearPrerequisite1.png");
		equipLight = GlTools.createImage("ChooseGun/EquipLight.png");
		unEquipment = GlTools.createImage("ChooseGun/UnEquip.png");
		unEquipmentDark = GlTools.createImage("ChooseGun/UnEquipDark.png");
		buyImg = GlTools.createImage("ChooseGun/Buy.png");
		goldNum = GlTools.createImage("ChooseGun/GoldNum.png");
		goldNum2 = GlTools.createImage("ChooseGun/GoldNum2.png");
		levelNum = GlTools.createImage("ChooseGun/LevelNum.png");
		levelNum1 = GlTools.createImage("ChooseGun/LevelNum1.png");
		jewelNum = GlTools.createImage("ChooseGun/HurtNum.png");
		jewelNum2 = GlTools.createImage("ChooseGun/HurtNum2.png");
		dragRect = GlTools.createImage("ChooseGun/DragRect.png");
		dragButton = GlTools.createImage("ChooseGun/DragButton.png");
		// One large picture per gun, BigGun0 up to BigGun(n - 1), where n is the length of
		// Data.GUN_DATA minus 1.
		for (int i = 0; i < bigGun.length; i++) {
			bigGun[i] = GlTools.createImage("ChooseGun/BigGun"
					+ String.valueOf(i) + ".png");
		}
		abilityType = GlTools.createImage("ChooseGun/AbilityType.png");
		abilityRectGround = GlTools.createImage("ChooseGun/AbilityRectGround.png");
		abilityRect = GlTools.createImage("ChooseGun/AbilityRect.png");
		gunAbilityBlock = GlTools.createImage("ChooseGun/GunAbilityBlock.png");
		hurt = GlTools.createImage("ChooseGun/Hurt.png");
		gunCircleGround = GlTools.createImage("ChooseGun/GunCircleGround.png");
		lvImg = GlTools.createImage("ChooseGun/Lv.png");
		skillBigBlock = GlTools.createImage("ChooseGun/SkillBigBlock.png");
		addSmall = GlTools.createImage("ChooseGun/AddSmall.png");
		downRect = GlTools.createImage("ChooseGun/DownRect.png");
		upRect = GlTools.createImage("ChooseGun/UpRect.png");
		upRect1 = GlTools.createImage("ChooseGun/UpRect1.png");
		downBack = GlTools.createImage("ChooseGun/DownBack.png");
		levelUp = GlTools.createImage("ChooseGun/LevelUp.png");
		headLight[0] = GlTools.createImage("ChooseGun/HeadLight0.png");
		headLight[1] = GlTools.createImage("ChooseGun/HeadLight1.png");
		headLight[2] = GlTools.createImage("ChooseGun/HeadLight2.png");
		headLight[3] = GlTools.createImage("ChooseGun/HeadLight3.png");
		headDark[0] = GlTools.createImage("ChooseGun/HeadDark0.png");
		headDark[1] = GlTools.createImage("ChooseGun/HeadDark1.png");
		headDark[2] = GlTools.createImage("ChooseGun/HeadDark2.png");
		headDark[3] = GlTools.createImage("ChooseGun/HeadDark3.png");
		headBlock = GlTools.createImage("ChooseGun/HeadBlock.png");
		skillName = GlTools.createImage("ChooseGun/SkillName.png");
		skillLight = GlTools.createImage("ChooseGun/SkillLight.png");
		skillSmallBlock = GlTools.createImage("ChooseGun/SkillSmallBlock2.png");
		skillSmallBlock1 = GlTools.createImage("ChooseGun/SkillSmallBlock1.png");
		skillSmallBlockDark = GlTools.createImage("ChooseGun/SkillSmallBlockDark2.png");
		skillSmallBlockDark1 = GlTools.createImage("ChooseGun/SkillSmallBlockDark1.png");
		character[0] = GlTools.createImage("ChooseGun/Character0.png");
		character[1] = GlTools.createImage("ChooseGun/Character1.png");
		character[2] = GlTools.createImage("ChooseGun/Character2.png");
		character[3] = GlTools.createImage("ChooseGun/Character3.png");
		gunTypeName = GlTools.createImage("ChooseGun/GunTypeName.png");
		skillNumLight = GlTools.createImage("ChooseGun/SkillNumLight.png");
		skillNumDark = GlTools.createImage("ChooseGun/SkillNumDark.png");
		maxLight = GlTools.createImage("ChooseGun/MaxLight.png");
		maxDark = GlTools.createImage("ChooseGun/MaxDark.png");
		lock = GlTools.createImage("ChooseLevel/Lock.png");
		joinBattle = GlTools.createImage("ChooseGun/JoinBattle.png");
		roleName = GlTools.createImage("ChooseGun/RoleName.png");
		addSmall2 = GlTools.createImage("ChooseGun/AddSmall2.png");
		add1 = GlTools.createImage("ChooseGun/Add1.png");

		button_startGame = new Button(startGameImg, 800 - 88, 480 - 29,
				65552);
		button_return = new Button(returnImg, 47, 450, 65552);

		// Slot 0 uses the circle image at a fixed spot. Slot i for 1 to 4 is centred at x = 414 +
		// 34 + 5 + 68 * i, so slot 1 is at 521 and slot 4 at 725, with y = 317 + 2 + 34 = 353.
		for (int i = 0; i < button_gunsBlock.length; i++) {
			if (i == 0) {
				button_gunsBlock[0] = new Button(gunCircleGround, 409, 323,
						4097);
			} else {
				button_gunsBlock[i] = new Button(skillSmallBlockDark, gunsBlockX + gunBlockW / 2 + 5 + gunBlockW * i,
						gunsBlockY + 2 + gunBlockW/2,
						65552);
			}
		}
		// Row buttons start off screen at (-200, -200) until drawGun places them, so nothing can
		// hit them before the first paint.
		for (int i = 0; i < button_guns.length; i++) {
			button_guns[i] = new Button(buyImg, -200, -200, 4097);
		}
		button_add = new Button(addImg, 800 - 44, 36, 65552);

		for (int i = 0; i < button_skill.length; i++) {
			button_skill[i] = new Button(skillSmallBlock, skillPos[i][0],
					skillPos[i][1], 65552);
		}

		// One add button per ability row, 55 pixels apart, to the right of the bars.
		for (int i = 0; i < button_add_role.length; i++) {
			button_add_role[i] = new Button(addSmall, bigBlockX
					+ rightOffsetX
					+ roleSetX + 7 + 150,
					bigBlockY + roleSetY
							+ everyH * i, 65552);
		}
		button_buy_role = new Button(buyImg, bigBlockX + 300, bigBlockY + 235, 65552);
		
		for (int i = 0; i < button_head.length; i++) {
			button_head[i] = new Button(headDark[i], headBlockX + 61 + headW * i, headBlockY + 60, 65552);
		}
		// Starts with the first gun highlighted and the active role selected. Calling
		// setCurRoleIndex here also sets the buy button's visibility.
		setPointIndex(0);
		setCurRoleIndex(Data.curRoleIndex);
		isEffect = false;

		AudioTools.playMusic("Music/MainMenu.mp3", true);
		AudioTools.createSound("Sound/Buy.mp3");
		AudioTools.createSound("Sound/Btn.mp3");
		// Loading is done, so the overlay that enterGame turns on for the next screen is switched
		// off here.
		Data.isDrawLoading = false;
		Data.loadDelay = 0;
	}

	/**
	 * Destroys and nulls every image and button loadRes created, except the two borrowed from the
	 * shop. After this, logic and paint cannot run until loadRes runs again.
	 */
	@Override
	public void releaseRes() {
		System.out.println("清理选枪界面");
		// Clearing the new-gun index here means the jump to a new gun and its glow happen on one
		// visit only.
		Data.NEW_OPEN_GUN_INDEX = 0;
		{
			upSkillArrow.destroy();
			upSkillArrow = null;
			levelNumImg.destroy();
			levelNumImg = null;
			psfwImg.destroy();
			psfwImg=null;
			cdRect.destroy();
			cdRect = null;
			
			equip.destroy();
			equip = null;
			smallLight.destroy();
			smallLight = null;
			
			equipEffectImg.destroy();
			equipEffectImg = null;
			groundImg.destroy();
			groundImg = null;
			groundUpImg.destroy();
			groundUpImg = null;
			groundDownImg.destroy();
			groundDownImg = null;
			
			rightBlock.destroy();
			rightBlock = null;
			
			typeNameLight.destroy();
			typeNameLight = null;
			typeNameDark.destroy();
			typeNameDark = null;
			
			moneyBlock.destroy();
			moneyBlock = null;
			addImg.destroy();
			addImg = null;
			
			gunsGroundBlock.destroy();
			gunsGroundBlock = null;
			
			gun.destroy();
			gun = null;
			skill.destroy();
			skill = null;
			ability.destroy();
			ability = null;
			gold.destroy();
			gold = null;
			
			pointBlockDark.destroy();
			pointBlockDark = null;
			pointBlockLight.destroy();
			pointBlockLight = null;
			pointBlockLine.destroy();
			pointBlockLine = null;
			
			gunName.destroy();
			gunName = null;
			gunName2.destroy();
			gunName2 = null;
			
			unlockSmallGun.destroy();
			unlockSmallGun = null;
			lockSmallGun.destroy();
			lockSmallGun = null;

			clearPrerequisite.destroy();
			clearPrerequisite = null;
			clearPrerequisite1.destroy();
			clearPrerequisite1 = null;
			equipLight.destroy();
			equipLight = null;
			unEquipment.destroy();
			unEquipment = null;
			unEquipmentDark.destroy();
			unEquipmentDark = null;

			buyImg.destroy();
			buyImg = null;
			
			goldNum.destroy();
			goldNum = null;
			goldNum2.destroy();
			goldNum2 = null;
			
			levelNum.destroy();
			levelNum = null;
			levelNum1.destroy();
			levelNum1 = null;
			
			jewelNum.destroy();
			jewelNum = null;
			
			dragRect.destroy();
			dragRect = null;
			dragButton.destroy();
			dragButton = null;
			
			for (int i = 0; i < bigGun.length; i++) {
				bigGun[i].destroy();
				bigGun[i] = null;
			}
			bigGun = null;
			
			abilityType.destroy();
			abilityType = null;
			abilityRectGround.destroy();
			abilityRectGround = null;
			abilityRect.destroy();
			abilityRect = null;
			hurt.destroy();
			hurt = null;
			
			lvImg.destroy();
			lvImg = null;
			
			skillBigBlock.destroy();
			skillBigBlock = null;
			addSmall.destroy();
			addSmall = null;
			downRect.destroy();
			downRect = null;
			upRect1.destroy();
			upRect1 = null;
			upRect.destroy();
			upRect = null;
			
			levelUp.destroy();
			levelUp = null;
			
			for (int i = 0; i < headLight.length; i++) {
				headLight[i].destroy();
				headLight[i] = null;
			}
			headLight = null;
			for (int i = 0; i < headDark.length; i++) {
				headDark[i].destroy();
				headDark[i] = null;
			}
			headDark = null;
			headBlock.destroy();
			headBlock = null;
			
			skillName.destroy();
			skillName = null;
			skillLight.destroy();
			skillLight = null;
			skillSmallBlock.destroy();
			skillSmallBlock = null;
			skillSmallBlockDark.destroy();
			skillSmallBlockDark = null;
			skillSmallBlock1.destroy();
			skillSmallBlock1 = null;
			skillSmallBlockDark1.destroy();
			skillSmallBlockDark1 = null;
			
			for (int i = 0; i < character.length; i++) {
				character[i].destroy();
				character[i] = null;
			}
			character = null;
			
			gunTypeName.destroy();
			gunTypeName = null;
			
			changeGunBlock.destroy();
			changeGunBlock = null;
			changeGunArrow.destroy();
			changeGunArrow = null;
			equipDown.destroy();
			equipDown = null;
			
			skillNumLight.destroy();
			skillNumLight = null;
			skillNumDark.destroy();
			skillNumDark = null;
			
			maxLight.destroy();
			maxLight = null;
			maxDark.destroy();
			maxDark = null;
			
			gunAbilityBlock.destroy();
			gunAbilityBlock = null;
			
			lock.destroy();
			lock = null;
			joinBattle.destroy();
			joinBattle = null;
			roleName.destroy();
			roleName = null;
			gunCircleGround.destroy();
			gunCircleGround = null;
			downBack.destroy();
			downBack = null;
			
			addSmall2.destroy();
			addSmall2 = null;
			add1.destroy();
			add1 = null;
			openHell.destroy();
			openHell = null;
			upSkillSuccess.destroy();
			upSkillSuccess = null;
			openNewGun.destroy();
			openNewGun = null;
			
			button_startGame.destroy();
			button_startGame = null;
			button_return.destroy();
			button_return = null;
			
			for (int i = 0; i < button_gunsBlock.length; i++) {
				button_gunsBlock[i].destroy();
				button_gunsBlock[i] = null;
			}
			button_gunsBlock = null;
			for (int i = 0; i < button_guns.length; i++) {
				button_guns[i].destroy();
				button_guns[i] = null;
			}
			button_guns = null;
			
			button_add.destroy();
			button_add = null;
			
			for (int i = 0; i < button_skill.length; i++) {
				button_skill[i].destroy();
				button_skill[i] = null;
			}
			button_skill = null;
			
			for (int i = 0; i < button_add_role.length; i++) {
				button_add_role[i].destroy();
				button_add_role[i] = null;
			}
			button_add_role = null;
			button_buy_role.destroy();
			button_buy_role = null;
			
			for (int i = 0; i < button_head.length; i++) {
				button_head[i].destroy();
				button_head[i] = null;
			}
			button_head = null;
			
			equipEffectCt.destroy();
			equipEffectCt = null;
			
			jewelNum2.destroy();
			jewelNum2 = null;
		}

		AudioTools.destroyMusic("Music/MainMenu.mp3");
		AudioTools.destroySound("Sound/Buy.mp3");
		AudioTools.destroySound("Sound/Btn.mp3");
	}

	/**
	 * Draws the current level as three cells from the 11-cell number strip: the big level, the
	 * glyph in cell 10, then the small level. Big levels 0 to 7 use cell level + 1 of levelNumImg;
	 * higher ones use cell level - 8 of psfwImg, cut with levelNumImg's cell width. Big level 2
	 * and small level 3 use cells 3, 10 and 4.
	 */
	private void drawLevel(GraphicsGL g) {
		int x = 379;
		int y = 450;
		int w = levelNumImg.getWidth() / 11;
		int h = levelNumImg.getHeight();
		if(Data.curBigLevel <= 7){
			g.drawRegion(levelNumImg, w * (Data.curBigLevel + 1), 0, w, h, 0, x, y,
					65537);
		} else {
			g.drawRegion(psfwImg, w * (Data.curBigLevel - 8), 0, w, h, 0, x, y,
					65537);
		}
		g.drawRegion(levelNumImg, w * 10, 0, w, h, 0, 393, y,
				65537);
		g.drawRegion(levelNumImg, w * (Data.curSmallLevel + 1), 0, w, h, 0, 407, y,
				65537);
	}

	/**
	 * Pauses the menu music when the screen is hidden; showNotify resumes it in a loop.
	 */
	@Override
	public void hideNotify() {
		AudioTools.pauseMusic("Music/MainMenu.mp3");
	}

	@Override
	public void showNotify() {
		AudioTools.playMusic("Music/MainMenu.mp3", true);
	}

	/**
	 * Handles only pay index 0, the request sent from the start button. Success sets activation,
	 * adds 5000 gold and makes gun 4 owned unless it is already equipped. It then unlocks role 1,
	 * or adds 10000 more gold if that role was already unlocked, so an owner of role 1 gets 15000
	 * in all. Finally it saves, closes the dialog and plays the buy sound.
	 */
	@Override
	public void paySuccess(boolean bSuccess, int nPayIdx) {
		if (bSuccess) {
			switch (nPayIdx) {
			case 0:// 购买
				System.out.println("购买激活");
				Data.isActivate = true;
				Data.gold += 5000;
				if(Data.curGunState[4] != 2){
					Data.curGunState[4] = 1;
				}
				if (Data.headState[1] == -1) {
					Data.headState[1] = 0;
				} else {
					Data.gold += 10000;
				}
				Data.saveData();
				MainActivity.getScrMgr().removeDialog();
				AudioTools.playSound("Sound/Buy.mp3", 0);
				break;
			default:
				break;
			}
		}
	}
}
