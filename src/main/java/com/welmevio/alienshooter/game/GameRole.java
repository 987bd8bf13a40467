/*
 * Drives the player's turret-style character: it aims the gun at the touched point, fires bullets
 * on a per-gun cooldown, charges gold per burst, tracks hit points and draws the gun, muzzle
 * flash, legs and body. logicOperation turns the touch state in Util into a target (tarX, tarY)
 * and a burst size (overplusBulletNum). logic runs logicShoot, which turns the target into
 * angle1/angle2, muzzle, gun and bullet positions, and spawns GameBullet objects through
 * GameLogic. paint first calls logicRole so the body pose and sprite rotations follow the current
 * angle, and then draws everything. loadRes must build every Cartoon before resetAll runs, because
 * resetAll calls changeGun, which configures those cartoons and loads the gun's stats from
 * Data.GUN_DATA.
 */
package com.welmevio.alienshooter.game;

import android.view.MotionEvent;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.GraphicsGL;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.MainActivity;
import com.welmevio.alienshooter.element.StandardElement;
import com.welmevio.alienshooter.map.GameMap;
import com.welmevio.alienshooter.pyy.Cartoon;
import com.welmevio.alienshooter.pyy.MathFP;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.screen.MainGame;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

public class GameRole extends StandardElement {
    public static final int role_Enemy_R = 120;
    public static final int SHOT_MIN = 0;
    public static final int SHOT_MAX = 1;
    private Image roleLeg;
    private Image[] roleImg = new Image[3];
    /**
     * Size of the gun image table; gun ids index gunImg directly, so any id in curGunGroup must be
     * below this count.
     */
    private int gunNum = Data.GUN_DATA.length;
    private Image[] gunImg;
    private Image[] fireImg;
    private Cartoon gunCt;
    private Cartoon fireCt;
    private Cartoon fireCt1;
    private Cartoon roleCt;
    private Image changeGun;
    private Cartoon changeGunCt;
    private int x;
    private int y;
    private int firstX;
    private int firstY;
    /**
     * Distances from (x, y) along the aim angle where the gun sprite and the muzzle flash are
     * placed; changeGun overwrites fireR from column 8 of the gun's GUN_DATA row.
     */
    private int gunR = 40;
    private int fireR = 70;

    private int tarX;       //目标X
    private int tarY;       //目标y

    /**
     * Frames required between shots; changeGun reloads it from column 3 of GUN_DATA and may
     * shorten it with skill 11.
     */
    private int maxSleepTime = 2;
    private int curSleepTime;                   //当前计数睡眠时间
    private int curSmallSleepTime = 0;
    private int maxSmallSleepTime = 2;
    /**
     * Gun ids for up to five slots, copied from Data.CUR_ROLE_GUNS in loadRes; -1 marks an empty
     * slot.
     */
    private int[] curGunGroup = new int[5];
    /**
     * Index into curGunGroup of the slot in use, so getGunId() returns curGunGroup[curGunType].
     */
    private int curGunType = 0;

    private int curState = STATE_STAND;
    private static final int STATE_STAND = 0;
    private static final int STATE_SHOOT = 1;

    /**
     * atkTime and sumAtkTime both count shots fired while a target is held; cleanAtkTime clears
     * only atkTime, and losing the target clears both.
     */
    private int atkTime;
    private int sumAtkTime;
    private int angle1;                           //一次角度火光 子弹
    private int angle2;                           //二次角度 各物体

    /**
     * Recoil offset set by changeHp on a hit and cleared at the end of every logic call, so
     * getUiX/getUiY shift for at most one frame per hit.
     */
    private int setX, setY;

    private int gunX;
    private int gunY;                             //枪位置
    private int fireX;
    private int fireY;                            //火光位置

    private int fireLeftX;
    private int fireLeftY;                            //火光位置
    private int fireRightX;
    private int fireRightY;                            //火光位置

    private int bulletX;
    private int bulletY;                          //子弹位置
    private int bulletLeftX;
    private int bulletLeftY;                          //子弹位置
    private int bulletRightX;
    private int bulletRightY;                          //子弹位置
    private int bulletR;                          //子弹旋转半径

    private int recoil = 5;                       // 受击偏移量

    private int bulletType;
    /**
     * Burst size per trigger and also the number of shots per gold charge; overplusBulletNum is
     * the count still to fire in the current burst.
     */
    private int everyBulletNum;
    private int overplusBulletNum;

    /**
     * Gold charged per completed burst (GUN_DATA column 11); curBulletNum counts shots toward that
     * charge.
     */
    private int everyExpendMoney;
    private int curBulletNum;

    /**
     * While true, paint draws the gun-change effect; drawChangeGunEffect clears it when that
     * animation ends.
     */
    private boolean isChangeGun;

    /**
     * Id of the gun that changeGun2 replaced in the current slot.
     */
    public int oldGunId;

    private int curHp;
    private int maxHp;

    /**
     * Bullet angle offsets for spread guns: row SHOT_MIN gives three bullets at -35, 0 and 35, and
     * row SHOT_MAX gives five bullets from -50 to 50 in steps of 25.
     */
    public int[][] shotBulletData = {
            {-35, 0, 35},
            {-50, -25, 0, 25, 50}};

    /**
     * Column of the three-column leg strip that paint draws, picked in logicRole from the aim
     * angle.
     */
    private static final int LEG_MID = 0;
    private static final int LEG_RIGHT = 1;
    private static final int LEG_LEFT = 2;
    private int legDir = LEG_MID;

    /**
     * Maps a gun id (0 to 19) to one of the eight Fire images loaded in loadRes, so every value
     * must stay within 0 to 7.
     */
    private int[] gunFireIndex = {
            /*0-6*/0, 0, 2, 4, 6, 0, 1, /*7-13*/2, 4, 6, 1, 3, 5, 7, /*14-19*/1, 3, 5, 7, 1, 1
    };

    public GameRole() {
    }

    /**
     * 绘制
     *
     * @Title: paint()            绘制
     */
    public void paint(GraphicsGL g) {
        // Pose and rotations are refreshed before drawing so the sprites match the angle that
        // logicShoot last computed.
        logicRole();
        switch (curState) {
            case STATE_STAND:
                gunCt.setPos(gunX, gunY);
                // Standing: a finished gun animation is put back on frame 0 and then no longer
                // ticks, so it rests on its first frame.
                if (gunCt.isOver)
                    gunCt.curFrameNum = 0;
                gunCt.draw(g);
                if (!gunCt.isOver)
                    gunCt.tick();

                // Any flash still playing from the last shot finishes out while standing; guns 6
                // and 18 place it at the left or right muzzle according to Data.isLeft.
                if (!fireCt.isOver) {
                    if (getGunId() == 6 || getGunId() == 18) {
                        if (Data.isLeft)
                            fireCt.setPos(fireLeftX, fireLeftY);
                        else
                            fireCt.setPos(fireRightX, fireRightY);
                    } else
                        fireCt.setPos(fireX, fireY);
                    fireCt.draw(g);
                    fireCt.tick();
                }
                break;
            // Shooting: the gun and flash cartoons loop by resetting to action 0 whenever they
            // finish.
            case STATE_SHOOT:
                gunCt.setPos(gunX, gunY);
                gunCt.draw(g);
                if (gunCt.isOver)
                    gunCt.setAction(0);
                gunCt.tick();

                //左右两个枪口交替开火
                if (getGunId() == 6 || getGunId() == 18) {
                    // For the twin-barrel guns 6 and 18, the right muzzle uses the second cartoon
                    // fireCt1 when Data.isLeft is false, and fireCt is repositioned only on the
                    // left turn.
                    if (Data.isLeft) {
                        fireCt.setPos(fireLeftX, fireLeftY);
                    } else {
                        fireCt1.setPos(fireRightX, fireRightY);
                        fireCt1.draw(g);
                        if (fireCt1.isOver)
                            fireCt1.setAction(0);
                        fireCt1.tick();
                    }
                } else {
                    fireCt.setPos(fireX, fireY);
                }
                fireCt.draw(g);
                if (fireCt.isOver)
                    fireCt.setAction(0);
                fireCt.tick();

                break;
            default:
                break;
        }

        {
            // The leg image holds three equal columns; for example, an image 90 wide gives w = 30,
            // and legDir LEG_LEFT (2) takes the region starting at x = 60.
            int w = roleLeg.getWidth() / 3;
            g.drawRegion(roleLeg, w * legDir, 0, w, roleLeg.getHeight(), 0, x, y+10, 65552);

        }

        // The body is drawn after the gun, flash and legs, and the change-gun effect last of all.
        roleCt.setPos(x, y);
        roleCt.draw(g);
        if (isChangeGun)
            drawChangeGunEffect(g);
    }

    /**
     * Only stores the state; neither branch does extra work, so switching state resets no cartoon.
     */
    public void setState(int state) {
        curState = state;
        switch (curState) {
            case STATE_STAND:
                break;
            case STATE_SHOOT:
                break;
            default:
                break;
        }
    }

    /**
     * count grows by one each logic frame spent in STATE_SHOOT and is not read here; baseCount is
     * unused in this class.
     */
    int count = 0;
    int baseCount = 1;

    /**
     * Per-frame update: fires through logicShoot, advances the body cartoon and then clears the
     * recoil offset left by any hit.
     */
    public void logic() {
        switch (curState) {
            case STATE_STAND:
                break;
            case STATE_SHOOT:
                count++;
                // While shooting, the position is pinned back to its starting point.
                x = firstX;
                y = firstY;
                break;
            default:
                break;
        }
        logicShoot();
        roleCt.tick();

        setX = 0;
        setY = 0;

        //恢复盾牌
        GameUi ui = GameLogic.getGameUi();
        // The base UI returns to STATE_NO every frame. changeHp sets STATE_HIT again on the frame
        // a hit lands.
        ui.setBaseState(GameUi.STATE_NO);
    }

    /**
     * 攻击逻辑
     */
    private int shotTyoe;

    /**
     * Runs once per frame. Firing only advances in MainGame's STATE_GENERAL. A shot leaves only
     * after curSleepTime reaches maxSleepTime, and each shot uses up one of overplusBulletNum.
     */
    private void logicShoot() {
        // Nothing advances in any other MainGame block state, including the cooldown counter, so a
        // paused or ended game stops firing mid-burst.
        if (MainGame.blockState == MainGame.STATE_GENERAL) {

            //计时器
            switch (bulletType) {
                case 0:
                    //手枪
                    curSleepTime++;
                    break;
                case 1:
                    //霰弹枪
                    curSleepTime++;
                    break;
                case 2:
                    curSleepTime++;
                    break;
                case 3:
                    curSleepTime++;
                    break;
                default:
                    break;
            }

            // 设置枪口旋转角度
            if (tarX != -1 || tarY != -1 || overplusBulletNum > 0) {
                // 自动计算目标角度

                if (tarX != -1 && tarY != -1) {
                    // The angle is recomputed only when both target coordinates are set; during a
                    // burst with no target, the last angle is kept.
                    angle1 = MathFP.myActTan(tarY - getY(), tarX - x);
                    // angle2 is the sprite rotation: an aim of 90 gives 0, and an aim of 45 gives
                    // 45. Results outside 0 to 180 leave angle2 unchanged and only print a
                    // message.
                    if (angle1 >= 0 && angle1 <= 180)
                        angle2 = 90 - angle1;
                    else
                        System.out.println("你这是点哪了 角度不对");
                }

                // 角度一致
                // 计算火光位置
                fireX = x + fireR * MathFP.cos(angle1 * 25736 / 360) / 4096;
                // Each point is x plus radius times MathFP.cos of the scaled angle divided by
                // 4096, and y minus the matching sine term; the flash muzzles sit at angle1 minus
                // and plus 7, the side bullets at minus and plus 15.
                fireY = getY() - fireR * MathFP.sin(angle1 * 25736 / 360) / 4096;

                fireLeftX = x + fireR * MathFP.cos((angle1 - 7) * 25736 / 360) / 4096;
                fireLeftY = getY() - fireR * MathFP.sin((angle1 - 7) * 25736 / 360) / 4096;

                fireRightX = x + fireR * MathFP.cos((angle1 + 7) * 25736 / 360) / 4096;
                fireRightY = getY() - fireR * MathFP.sin((angle1 + 7) * 25736 / 360) / 4096;

                //计算子弹位置
                bulletX = x + bulletR * MathFP.cos(angle1 * 25736 / 360) / 4096;
                bulletY = getY() - bulletR * MathFP.sin(angle1 * 25736 / 360) / 4096;

                bulletLeftX = x + bulletR * MathFP.cos((angle1 - 15) * 25736 / 360) / 4096;
                bulletLeftY = getY() - bulletR * MathFP.sin((angle1 - 15) * 25736 / 360) / 4096;

                bulletRightX = x + bulletR * MathFP.cos((angle1 + 15) * 25736 / 360) / 4096;
                bulletRightY = getY() - bulletR * MathFP.sin((angle1 + 15) * 25736 / 360) / 4096;

                //计算枪位置
                gunX = x + gunR * MathFP.cos(angle1 * 25736 / 360) / 4096;
                // The gun sprite sits gunR along the same direction, closer to the body than the
                // flash.
                gunY = getY() - gunR * MathFP.sin(angle1 * 25736 / 360) / 4096;

                // Aiming alone switches to STATE_SHOOT; the checks below may drop back to
                // STATE_STAND in the same frame.
                if (curState != STATE_SHOOT)
                    setState(STATE_SHOOT);

                // No shots left means standing even when a target is held, so a held touch alone
                // does not fire again.
                if (overplusBulletNum <= 0) {
                    setState(STATE_STAND);
                } else {
                    // 计时器
                    if (curSleepTime < maxSleepTime) {
                        // During cooldown, a pistol keeps the shooting pose until its flash ends;
                        // every other type stands at once.
                        if (fireCt.isOver) {
                            setState(STATE_STAND);
                        }
                        if (bulletType != 0)
                            setState(STATE_STAND);
                    } else {
                        // Cooldown done: fire one volley now.
                        atkTime++;
                        sumAtkTime++;

                        // Bullet type 1 is a spread: guns 2 and 7 fire three bullets and every
                        // other spread gun fires five, each bullet taking its angle offset from
                        // shotBulletData.
                        if (bulletType == 1) {

                            if (getGunId() == 2 || getGunId() == 7)
                                shotTyoe = SHOT_MIN;    //3发散射
                            else
                                shotTyoe = SHOT_MAX;    //5发散射

                            // Each bullet is taken from GameLogic and moved from the standby list
                            // to the logic list, which puts it in play.
                            for (int i = 0; i < shotBulletData[shotTyoe].length; i++) {
                                GameBullet bullet = GameLogic.getGameBullet();
                                bullet.setBulletAngle(shotBulletData[shotTyoe][i]);

                                GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, bullet);

                                // The sound is played once per bullet, so a five-bullet spread
                                // plays it five times.
                                AudioTools.playSound("Sound/Gun1.mp3", 0);
                            }
                        } else {
                            // Other types fire a single bullet with no angle set here.
                            GameBullet bullet = GameLogic.getGameBullet();
                            GameLogic.moveElement(GameLogic.VECTOR_BULLET_STANDBY, GameLogic.VECTOR_BULLET_LOGIC, bullet);

                            if (bulletType == 0) {
                                // Twin-barrel guns play the shot sound only on the left-muzzle
                                // turn.
                                if (getGunId() == 6 || getGunId() == 18) {
                                    if (Data.isLeft) {
                                        AudioTools.playSound("Sound/Gun0.ogg", 0);
                                    }
                                } else {
                                    // With a cooldown of one frame, the shared Data.isBulletSound
                                    // flag flips each shot, so the sound plays on every second
                                    // shot.
                                    if (maxSleepTime == 1) {
                                        //特殊处理 隔一发播放一次声音
                                        Data.isBulletSound = !Data.isBulletSound;
                                        if (Data.isBulletSound)
                                            AudioTools.playSound("Sound/Gun0.ogg", 0);
                                    } else {
                                        AudioTools.playSound("Sound/Gun0.ogg", 0);
                                    }
                                }
                            } else if (bulletType == 2) {
                                AudioTools.playSound("Sound/Gun2.mp3", 0);
                            } else if (bulletType == 3) {
                                AudioTools.playSound("Sound/Gun3.mp3", 0);
                            }
                        }

                        // Gold is charged per completed burst; for example, with everyBulletNum 3
                        // the third shot calls expendMoney and sets the counter back to 0.
                        curBulletNum++;
                        if (curBulletNum >= everyBulletNum) {
                            expendMoney();
                            curBulletNum = 0;
                        }
                        // One shot of the burst used; at zero, the next frame returns to
                        // STATE_STAND.
                        overplusBulletNum--;
                        // This branch is reached only when the cooldown is met, so the counter
                        // always restarts here and the next shot waits maxSleepTime frames.
                        if (curSleepTime >= maxSleepTime) {
                            curSleepTime = 0;
                        }
                    }
                }
            } else {
                // With no target and no pending shots, the attack counters start over.
                atkTime = 0;
                sumAtkTime = 0;
                if (overplusBulletNum <= 0)
                    setState(STATE_STAND);
            }
        }
    }

    /**
     * Picks the body frame, leg column and rotation from angle1 in three bands: below 60, 60 up to
     * 120, and the rest. For example, angle1 45 gives action 0, LEG_RIGHT and a rotation of angle2
     * - 30 = 15.
     */
    public void logicRole() {
        if (angle1 >= 0 && angle1 < 60) {
            if (roleCt.curAction != 0)
                roleCt.setAction(0);

            legDir = LEG_RIGHT;

            roleCt.setRotate(angle2 - 30);
        } else if (angle1 >= 60 && angle1 < 120) {
            if (roleCt.curAction != 1)
                roleCt.setAction(1);

            legDir = LEG_MID;

            roleCt.setRotate(angle2);
        } else {
            if (roleCt.curAction != 2)
                roleCt.setAction(2);

            legDir = LEG_LEFT;
            roleCt.setRotate(angle2 + 30);
        }

        // Gun and flash sprites rotate by angle2 with no band offset, unlike the body.
        fireCt.setRotate(angle2);
        fireCt1.setRotate(angle2);
        gunCt.setRotate(angle2);
    }

    @Override
    public void initAll() {
        // With GL support, loading goes through the screen manager's dynamicRes; otherwise loadRes
        // runs directly. destroyAll mirrors this split.
        if (DeviceConfig.SUPPORT_GL) {
            MainActivity.getScrMgr().dynamicRes(this, 16);
        } else {
            loadRes();
        }
    }

    @Override
    public void destroyAll() {
        if (DeviceConfig.SUPPORT_GL) {
            MainActivity.getScrMgr().dynamicRes(this, 256);
        } else {
            releaseRes();
        }
    }

    @Override
    public void resetAll() {
        // Fixed start point; logic snaps back here while shooting.
        firstX = 400;
        firstY = 455;

        x = firstX;
        y = firstY;

        atkTime = 0;
        sumAtkTime = 0;

        angle1 = 90;
        angle2 = 0;

        // Angle 90 points straight up, with angle2 0, so the pose here is the middle band.
        logicRole();

        // Must run before the positions below, because it sets fireR and bulletR for the selected
        // gun; it also clears the target and pending shots, which the next two lines repeat.
        changeGun(Data.curGunIndex);

        tarX = -1;
        tarY = -1;

        //计算火光位置
        fireX = x + fireR * MathFP.cos(angle1 * 25736 / 360) / 4096;
        fireY = getY() - fireR * MathFP.sin(angle1 * 25736 / 360) / 4096;

        // 计算子弹位置
        bulletX = x + bulletR * MathFP.cos(angle1 * 25736 / 360) / 4096;
        // Initial side bullet points use offsets of 10 degrees; logicShoot recomputes them with 15
        // once the player aims.
        bulletY = getY() - bulletR * MathFP.sin(angle1 * 25736 / 360) / 4096;

        bulletLeftX = x + bulletR * MathFP.cos((angle1 - 10) * 25736 / 360) / 4096;
        bulletLeftY = getY() - bulletR * MathFP.sin((angle1 - 10) * 25736 / 360) / 4096;

        bulletRightX = x + bulletR * MathFP.cos((angle1 + 10) * 25736 / 360) / 4096;
        bulletRightY = getY() - bulletR * MathFP.sin((angle1 + 10) * 25736 / 360) / 4096;

        //计算枪位置
        gunX = x + gunR * MathFP.cos(angle1 * 25736 / 360) / 4096;
        gunY = getY() - gunR * MathFP.sin(angle1 * 25736 / 360) / 4096;

        // HP is 100 plus the bonus from skill 7 at its current level.
        setState(STATE_STAND);
        System.out.println("resetAllRole");

        maxHp = 100;
        maxHp += Data.getSkillData(7, Data.skillLevel[7]);
        curHp = maxHp;

        // Starting with the cooldown already full lets the first shot fire on the first eligible
        // frame.
        curSleepTime = maxSleepTime;
    }

    @Override
    public void loadRes() {
        // curGunGroup has five slots, so Data.CUR_ROLE_GUNS must hold no more than five ids.
        for (int i = 0; i < Data.CUR_ROLE_GUNS.length; i++) {
            curGunGroup[i] = Data.CUR_ROLE_GUNS[i];
        }

        //腿
        roleLeg = GlTools.createImage("MainGame/Role/Leg" + String.valueOf(Data.curRoleIndex) + ".png");

        //身体
        roleImg = new Image[3];
        // Role image suffix 2 becomes action 0, suffix 0 becomes action 1 and suffix 1 becomes
        // action 2; logicRole uses these as the right, middle and left poses.
        roleImg[0] = GlTools.createImage("MainGame/Role/Role" + String.valueOf(Data.curRoleIndex) + "2.png");
        roleImg[1] = GlTools.createImage("MainGame/Role/Role" + String.valueOf(Data.curRoleIndex) + "0.png");
        roleImg[2] = GlTools.createImage("MainGame/Role/Role" + String.valueOf(Data.curRoleIndex) + "1.png");

        Image[] frameImg_Stand = {roleImg[0], roleImg[1], roleImg[2]};
        // One frame per action, so setAction in logicRole just swaps the pose image.
        int[] actNum_Stand = {1, 1, 1};
        roleCt = new Cartoon(frameImg_Stand, actNum_Stand);
        roleCt.setAction(0);

        //枪
        gunImg = new Image[gunNum];
        // Only the guns in the current slots are loaded, plus the last two ids below, so
        // changeGun2 needs a gunId whose image is among these.
        for (int i = 0; i < curGunGroup.length; i++) {
            if (curGunGroup[i] != -1)
                gunImg[curGunGroup[i]] = GlTools.createImage("MainGame/Gun/Gun" + String.valueOf(curGunGroup[i]) + ".png");
        }

        //最后两把枪始终加载
        if (gunImg[gunNum - 2] == null)
            gunImg[gunNum - 2] = GlTools.createImage("MainGame/Gun/Gun" + String.valueOf(gunNum - 2) + ".png");

        // The last two gun ids are loaded even when no slot holds them.
        if (gunImg[gunNum - 1] == null)
            gunImg[gunNum - 1] = GlTools.createImage("MainGame/Gun/Gun" + String.valueOf(gunNum - 1) + ".png");

        // Slot 0 must hold a loaded gun id here; resetAll then switches to the saved
        // Data.curGunIndex.
        Image[] frameImg_Gun = {gunImg[curGunGroup[0]],};
        int[] actNum_Stand11 = {3};
        gunCt = new Cartoon(frameImg_Gun, actNum_Stand11);
        gunCt.setAction(0);

        //火光
        fireImg = new Image[8];
        // All eight flash images are loaded, since gunFireIndex may point at any of them.
        for (int i = 0; i < fireImg.length; i++) {
            fireImg[i] = GlTools.createImage("MainGame/Gun/Fire" + String.valueOf(i) + ".png");
        }

        Image[] frameImg_Fire = {fireImg[0],};
        int[] actNum_Stand1 = {1};
        fireCt = new Cartoon(frameImg_Fire, actNum_Stand1);
        fireCt.setAction(0);

        // Second flash cartoon for the right muzzle of twin-barrel guns, sharing the same frames.
        fireCt1 = new Cartoon(frameImg_Fire, actNum_Stand1);
        fireCt1.setAction(0);

        //枪切换动画特效
        changeGun = GlTools.createImage("MainGame/Ui/ChangeGunEffect.png");
        changeGunCt = new Cartoon(changeGun, 3);

        // Runs last because resetAll's changeGun uses the cartoons built above.
        resetAll();
    }

    @Override
    public void releaseRes() {

        // Every object is destroyed and nulled, so paint or changeGun before the next loadRes
        // would find null references.
        changeGun.destroy();
        changeGun = null;

        changeGunCt.destroy();
        changeGunCt = null;

        roleLeg.destroy();
        roleLeg = null;

        for (int i = 0; i < roleImg.length; i++) {
            roleImg[i].destroy();
            roleImg[i] = null;
        }
        roleImg = null;
        roleCt.destroy();
        roleCt = null;

        // Gun slots never loaded stay null and are skipped.
        for (int i = 0; i < gunImg.length; i++) {
            if (gunImg[i] != null) {
                gunImg[i].destroy();
                gunImg[i] = null;
            }
        }
        gunImg = null;
        gunCt.destroy();
        gunCt = null;

        for (int i = 0; i < fireImg.length; i++) {
            fireImg[i].destroy();
            fireImg[i] = null;
        }
        fireImg = null;
        fireCt.destroy();
        fireCt = null;

        fireCt1.destroy();
        fireCt1 = null;
    }

    /***
     * GET 界面底座X（含受击偏移）
     *
     * @return 返回 界面底座X
     */
    public int getUiX() {
        // The base UI moves by half the recoil; for example, setX 4 gives 402.
        return setX / 2 + 400;
    }

    /***
     * GET 界面底座Y（含受击偏移）
     *
     * @return 返回 界面底座Y
     */
    public int getUiY() {
        return setY / 2 + 485;
    }

    /***
     * GET 勇者X
     *
     * @return 返回 勇者X
     */
    public int getX() {
        return x;
    }

    /***
     * GET 勇者Y
     *
     * @return 返回 勇者Y
     */
    public int getY() {
        return y;
    }

    /***
     * GET 火光X
     *
     * @return 返回 火光X
     */
    public int getFireX() {
        return fireX;
    }

    /***
     * GET 火光Y
     *
     * @return 返回 火光Y
     */
    public int getFireY() {
        return fireY;
    }

    /***
     * GET 子弹X
     *
     * @return 返回 子弹X
     */
    public int getBulletLeftX() {
        return bulletLeftX;
    }

    /***
     * GET 子弹Y
     *
     * @return 返回 子弹Y
     */
    public int getBulletLeftY() {
        return bulletLeftY;
    }

    /***
     * GET 子弹X
     *
     * @return 返回 子弹X
     */
    public int getBulletRightX() {
        return bulletRightX;
    }

    /***
     * GET 子弹Y
     *
     * @return 返回 子弹Y
     */
    public int getBulletRightY() {
        return bulletRightY;
    }

    /***
     * GET 子弹X
     *
     * @return 返回 子弹X
     */
    public int getBulletX() {
        return bulletX;
    }

    /***
     * GET 子弹Y
     *
     * @return 返回 子弹Y
     */
    public int getBulletY() {
        return bulletY;
    }

    /***
     * GET 角度1
     *
     * @return 返回 角度1
     */
    public int getAngle1() {
        return angle1;
    }

    /***
     * GET 角度2
     *
     * @return 返回 角度2
     */
    public int getAngle2() {
        return angle2;
    }

    /***
     * GET 攻击计数
     *
     * @return 返回 攻击计数
     */
    public int getAtkTime() {
        return atkTime;
    }

    /***
     * GET 攻击总计
     *
     * @return 返回 攻击总计
     */
    public int getSumAtkTime() {
        return sumAtkTime;
    }

    /***
     * set 清空 攻击计数
     */
    public void cleanAtkTime() {
        // Only atkTime is cleared; sumAtkTime keeps counting until the target is lost.
        atkTime = 0;
    }


    /**
     * 控制逻辑
     *
     * @Title: logicOperation()            控制逻辑
     */
    public void logicOperation() {

        // Cleared on every call, so without an active tap or drag there is no target and
        // logicShoot runs only while shots remain in a burst.
        tarX = -1;
        tarY = -1;

        // Util holds tap (px, py), drag (dx, dy) and release (rx, ry) points, with -1 for none;
        // they are checked in that order and only the first present one counts.
        if (Util.px != -1 && Util.py != -1) {
            // 单点
            if (Util.py < 425) {
                // Taps on the add-HP button, pause button or gun-change area never aim, and only
                // taps above y 425 count.
                if (isLimitShoot(Util.px, Util.py)) {
                    // 可以攻击的区域问题 屏蔽
                } else {
                    // A pistol reloads its burst on every touch; the other types reload only once
                    // the cooldown has finished, so tapping faster than maxSleepTime cannot skip
                    // it.
                    switch (bulletType) {
                        case 0:
                            //手枪
                            overplusBulletNum = everyBulletNum;
                            break;
                        case 1:
                            //散弹枪
                        case 2:
                        case 3:
                            if (curSleepTime >= maxSleepTime)
                                overplusBulletNum = everyBulletNum;
                            break;
                        default:
                            break;
                    }

                    tarX = Util.px;
                    tarY = Util.py;
                }
            }
        } else if (Util.dx != -1 && Util.dy != -1) {
            // 拖拽
            {
                // Drags check the button areas first and then the 425 line; the outcome matches a
                // tap.
                if (isLimitShoot(Util.dx, Util.dy)) {
                    //可以攻击的区域问题 屏蔽
                } else {
                    if (Util.dy < 425) {
                        switch (bulletType) {
                            case 0:
                                //手枪
                                overplusBulletNum = everyBulletNum;
                                break;
                            case 1:
                                //散弹枪
                            case 2:
                            case 3:
                                if (curSleepTime >= maxSleepTime)
                                    overplusBulletNum = everyBulletNum;
                                break;
                            default:
                                break;
                        }

                        tarX = Util.dx;
                        tarY = Util.dy;
                    }
                }
            }
        } else if (Util.rx != -1 && Util.ry != -1) {
            // 抬起
            switch (bulletType) {
                // On release the pistol keeps its target only while shots remain; the other types
                // clear it at once.
                case 0:
                    //手枪
                    if (overplusBulletNum <= 0) {
                        tarX = -1;
                        tarY = -1;
                    }
                    break;
                case 1:
                    //散弹枪
                    tarX = -1;
                    tarY = -1;
                    break;
                case 2:
                    tarX = -1;
                    tarY = -1;
                    break;
                case 3:
                    tarX = -1;
                    tarY = -1;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any touch just rereads the shared Util touch state; the event itself is not inspected.
     */
    public void onTouchEvent(MotionEvent event) {
        logicOperation();
    }

    /**
     * The first form returns the current slot's gun id; the second returns any slot's id, which
     * may be -1.
     */
    public int getGunId() {
        return curGunGroup[curGunType];
    }

    public int getGunId(int id) {
        return curGunGroup[id];
    }

    /**
     * type is a slot index. An empty slot (-1) still becomes current and is saved to
     * Data.curGunIndex, but the sprites and stats stay those of the previous gun.
     */
    public void changeGun(int type) {
        curGunType = type;
        Data.curGunIndex = type;
        int gunId = curGunGroup[curGunType];
        if (gunId != -1) {
            isChangeGun = true;
            changeGunCt.setAction(0);
            Image[] frameImg_Gun = {gunImg[gunId],};
            int[] actNum_Stand11 = {3};
            gunCt.setData(frameImg_Gun, actNum_Stand11);
            gunCt.setAction(0);

            Image[] frameImg_Fire = {fireImg[gunFireIndex[gunId]],};
            int[] actNum_Stand1 = Data.FIRE_FRAME_DATA[gunId];


            fireCt.setData(frameImg_Fire, actNum_Stand1);
            fireCt.setAction(0);

            fireCt1.setData(frameImg_Fire, actNum_Stand1);
            fireCt1.setAction(0);

            // Gun stats come from the gun's GUN_DATA row: column 8 flash radius, 10 bullet radius,
            // 3 cooldown, 6 bullet type, 4 burst size, 11 cost per burst.
            fireR = Data.GUN_DATA[gunId][8];
            bulletR = Data.GUN_DATA[gunId][10];
            maxSleepTime = Data.GUN_DATA[gunId][3];
            bulletType = Data.GUN_DATA[gunId][6];
            everyBulletNum = Data.GUN_DATA[gunId][4];
            everyExpendMoney = Data.GUN_DATA[gunId][11];
            // Any burst in progress and the old target are dropped, so the new gun waits for a
            // fresh touch.
            overplusBulletNum = 0;
            tarX = -1;
            tarY = -1;

            // When the role's skill 11 applies, the cooldown shrinks by its percent with integer
            // division; for example, 2 frames at 30 percent gives 2 * 70 / 100 = 1.
            if (Data.everyRoleSkill[Data.curRoleIndex][6] == 11) {
                int skillPercent = Data.getSkillData(11, Data.skillLevel[11]);
                maxSleepTime = maxSleepTime * (100 - skillPercent) / 100;
            }
        }
    }

    public int getOldGunId() {
        return oldGunId;
    }

    /**
     * Swaps a new gun id into the current slot instead of switching slots, storing the replaced id
     * in oldGunId; the rest matches changeGun but needs no -1 check.
     */
    public void changeGun2(int gunId) {
        //记录上一次用过的枪
        oldGunId = curGunGroup[curGunType];

        //更换枪械信息
        curGunGroup[curGunType] = gunId;
        // Starts the swap effect and resets the gun and flash cartoons to the new images.
        isChangeGun = true;
        changeGunCt.setAction(0);
        Image[] frameImg_Gun = {gunImg[gunId],};
        int[] actNum_Stand11 = {3};
        gunCt.setData(frameImg_Gun, actNum_Stand11);
        gunCt.setAction(0);

        Image[] frameImg_Fire = {fireImg[gunFireIndex[gunId]],};
        int[] actNum_Stand1 = Data.FIRE_FRAME_DATA[gunId];


        fireCt.setData(frameImg_Fire, actNum_Stand1);
        fireCt.setAction(0);

        fireCt1.setData(frameImg_Fire, actNum_Stand1);
        fireCt1.setAction(0);

        fireR = Data.GUN_DATA[gunId][8];
        bulletR = Data.GUN_DATA[gunId][10];
        maxSleepTime = Data.GUN_DATA[gunId][3];
        bulletType = Data.GUN_DATA[gunId][6];
        everyBulletNum = Data.GUN_DATA[gunId][4];
        everyExpendMoney = Data.GUN_DATA[gunId][11];
        overplusBulletNum = 0;
        tarX = -1;
        tarY = -1;

        if (Data.everyRoleSkill[Data.curRoleIndex][6] == 11) {
            int skillPercent = Data.getSkillData(11, Data.skillLevel[11]);
            maxSleepTime = maxSleepTime * (100 - skillPercent) / 100;
        }
    }

    //GET 最大生命值
    public int getMaxHp() {
        return maxHp;
    }

    //GET 当前生命值
    public int getCurHp() {
        return curHp;
    }

    public void changeHp(int addHp) {
        // Damage can trigger one talk line per hit, checked from the highest threshold down. For
        // example, with max 100, dropping from 95 to 40 passes 90 and plays only the role-specific
        // line; the 50 line is skipped.
        if (addHp < 0) {
            // Integer percents of maxHp, taken before and after the change.
            int firstPercent = (curHp * 100 / maxHp);
            int secondPercent = ((curHp + addHp) * 100 / maxHp);
            GameUi ui = GameLogic.getGameUi();

            if (firstPercent > 90 && secondPercent <= 90) {
                switch (Data.curRoleIndex) {
                    case 0:
                        ui.initTalk(5);
                        break;
                    case 1:
                        ui.initTalk(2);
                        break;
                    case 2:
                        ui.initTalk(4);
                        break;
                    case 3:
                        ui.initTalk(3);
                        break;
                    default:
                        break;
                }
            } else if (firstPercent > 50 && secondPercent <= 50)
                ui.initTalk(1);
            else if (firstPercent > 20 && secondPercent <= 20) {
                switch (Data.curRoleIndex) {
                    case 0:
                        ui.initTalk(9);
                        break;
                    case 1:
                        ui.initTalk(6);
                        break;
                    case 2:
                        ui.initTalk(8);
                        break;
                    case 3:
                        ui.initTalk(7);
                        break;
                    default:
                        break;
                }
            }
        }
        // Healing is added without a cap at maxHp.
        curHp += addHp;
        // Death is triggered once. A blockState of STATE_LOSE stops it from repeating, and HP is
        // clamped at 0.
        if (curHp <= 0 && MainGame.blockState != MainGame.STATE_LOSE) {
            curHp = 0;
            MainGame.getInstance().setState(MainGame.STATE_LOSE);

            // Both level values are read and the results are not used.
            GameLogic.getGameControl().getBigLevel();
            GameLogic.getGameControl().getSmallLevel();
        }
        // Unless the shield skill is active, a hit shifts the UI base along the aim direction by
        // the recoil of 5 and shows the hit state until logic clears it next frame.
        if (!GameLogic.getGameSkill().isShield()) {
            setX = recoil * MathFP.cos(angle1 * 25736 / 360) / 4096;
            setY = -recoil * MathFP.sin(angle1 * 25736 / 360) / 4096;

            GameUi ui = GameLogic.getGameUi();
            ui.setBaseState(GameUi.STATE_HIT);
        } else {
            setX = 0;
            setY = 0;

            GameUi ui = GameLogic.getGameUi();
            ui.setBaseState(GameUi.STATE_NO);
        }
    }

    /**
     * Restores HP to the maximum computed in resetAll.
     */
    public void setMaxHp() {
        curHp = maxHp;
    }

    /**
     * Called after each full burst. Nothing is charged for a free gun, or for gun 18 while the
     * guide's boss step is running.
     */
    public void expendMoney() {

        if (everyExpendMoney == 0) {
            return;
        }

        if (GameGuide.getGameGuide().isGuideBoss() && getGunId() == 18) {
            return;
        }

        // With enough gold, the cost is taken and a floating effect appears near the role;
        // otherwise the role falls back to slot 0.
        if (Data.getGold() >= everyExpendMoney) {
            Data.gold -= everyExpendMoney;
            GameGround ground = GameLogic.getGameGround();
            ground.addEffect(everyExpendMoney, x - 45, getY() - 50, 1);
        } else {
            changeGun(0);
        }
    }

    public int getBulletType() {
        return bulletType;
    }

    // 是否碰撞自己
    public boolean isHitMe(int x, int y, int w, int h) {
        // Each row of Data.roleHitData is a map cell given as row then column; the cell's box is
        // compared with the given rectangle, and the search stops at the first overlap.
        boolean hit = false;
        for (int i = 0; i < Data.roleHitData.length; i++) {
            int roleW = GameMap.blockW;
            int roleH = GameMap.blockH;

            // For example, with blockW and blockH 40, row 5 and column 3 give a box at (120, 200)
            // of size 40 by 40.
            int roleX = Data.roleHitData[i][1] * roleW;
            int roleY = Data.roleHitData[i][0] * roleH;
            if (Util.isWithCollision(x, y, w, h, roleX, roleY, roleW, roleH)) {
                hit = true;
                break;
            }
        }
        return hit;
    }

    private void drawChangeGunEffect(GraphicsGL g) {
        // The effect is centred halfway between the body and the muzzle flash.
        changeGunCt.setPos((x + fireX) / 2, (fireY + getY()) / 2);
        changeGunCt.draw(g);
        changeGunCt.tick();
        // The effect plays once per gun change, then stops being drawn.
        if (changeGunCt.isOver)
            isChangeGun = false;
    }

    /**
     * True for points on the add-HP button, the pause button or the gun-change area;
     * logicOperation ignores such touches for aiming.
     */
    public boolean isLimitShoot(int x, int y) {
        GameUi ui = GameLogic.getGameUi();
        return ui.getAddHpButton().isHitMe(x, y) || ui.getPauseButton().isHitMe(x, y) || ui.isChangGun(x, y);
    }
}
