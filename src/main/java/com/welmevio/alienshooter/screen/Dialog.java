/*
 * A single modal dialog class covers nine shop and notice kinds, chosen by the type constant given
 * to the constructor, and acts on the shared ChooseGun.chooseGun instance. Each of loadRes, paint,
 * logic and releaseRes first handles the parts common to every kind. Each then switches on type to
 * that kind's own load, paint, logic or release method, and each release method destroys exactly
 * the images its loader made. paint plays an opening animation through Data.blockScial, and logic
 * ignores input until it ends. After that, an outside point or the close button dismisses the
 * dialog, and purchase buttons check and deduct gold or jewels (Data.skill), save through
 * Data.saveData and report back to ChooseGun. Two GameGuide tutorial steps override normal
 * handling and grant their item without charge.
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
import com.welmevio.alienshooter.game.GameLogic;
import com.welmevio.alienshooter.game.GameTools;
import com.welmevio.alienshooter.pyy.Button;
import com.welmevio.alienshooter.pyy.Util;
import com.welmevio.alienshooter.tools.AudioTools;
import com.welmevio.alienshooter.tools.DeviceConfig;

public class Dialog extends StandardScreen {
    /**
     * Dialog kinds, passed to the constructor. The value selects which load, paint, logic and
     * release methods the switches run. Any other value gets only the shared panel, close button
     * and buttons.
     */
    public static final int DIALOG_BUY_GUN = 0;
    public static final int DIALOG_GOLD_NO = 1;
    public static final int DIALOG_JEWEL_NO = 2;
    public static final int DIALOG_UP_SKILL = 3;
    public static final int DIALOG_BUY_ROLE = 4;
    public static final int DIALOG_ADD_ROLE = 5;
    public static final int DIALOG_SKILL_MAX_LEVEL = 6;
    public static final int DIALOG_ADD_ROLE_MAX = 7;
    public static final int DIALOG_ACTIVATE_GAME = 8;
    /**
     * Horizontal nudge added to the price numbers beside the buttons in the gun and role dialogs.
     * paintAddRole and paintMaxLevel2 declare a local setX that hides this field.
     */
    private int setX=-8;
    /**
     * Only buttonImg, closeImg and the `or` image are loaded for every type; the rest are loaded
     * per type and stay null otherwise. smallBlock is taken from the shop screen instead of being
     * created, so releaseRes never destroys it.
     */
    private Image buttonImg, dialogGround, addAtk, smallBlock, or, canNotUse, arrow, percent, curHp,
    nextHp, curLevelNum, nextLevelNum, closeImg, curLevel, nextLevel, maxLevel, gunName,
    specialization, gold_noImg, jewel_noImg, confirmImg, cancelImg, activateGame;
    /**
     * button_close sits at the panel's top right. button_1 and button_2 start left and right at y
     * 324, and several loaders move button_1 to the centre or swap button images.
     */
    private Button button_close, button_1, button_2;
    /**
     * Top-left corner of smallBlock when centred on 400,240, set in loadRes. Several paint methods
     * declare locals with the same names and reach these through this.
     */
    private int x, y;
    private int type;
    /**
     * Frame of the opening animation. It indexes Data.blockScial, is raised by paint once per call
     * until it reaches the last entry, and logic waits for that last entry.
     */
    private int blockScialIndex;

    int[][] outsideArea = { new int[0], new int[0], new int[0], new int[0] };


    /**
     * With GL support, loading is handed to the screen manager through dynamicRes with RES_LOAD;
     * otherwise loadRes runs here at once. logic and paint read smallBlock and the buttons, so
     * loadRes must have run before either is called.
     */
    public Dialog(int type) {
        this.type = type;
        this.blockScialIndex=0;
        if (DeviceConfig.SUPPORT_GL) {
            MainActivity.getScrMgr().dynamicRes(this, RES_LOAD);
        }else {
            loadRes();
        }
    }


    /**
     * Touch events are not used here; logic reads Util.px, Util.py and Button.tick instead.
     */
    @Override
    public void onTouchEvent(MotionEvent event) {
    }

    /**
     * Key events are likewise ignored by this dialog.
     */
    @Override
    public void onKey(KeyEvent event) {
    }

    /**
     * Removes the dialog when Util.px and Util.py are both other than -1 and the point lies
     * outside the smallBlock rectangle centred on 400,240. For a DIALOG_JEWEL_NO dialog with a
     * MainGame instance, it first lifts GameLogic's pause. logic repeats these steps inline and
     * adds an exception for the activate dialog.
     */
    private void logicClose(){
        int blockW=smallBlock.getWidth();
        int blockH=smallBlock.getHeight();
        if (Util.px!=-1&&Util.py!=-1&&!Util.isPointCollision(Util.px, Util.py, 400-blockW/2, 240-blockH/2, blockW, blockH)) {
            if(type==DIALOG_JEWEL_NO){
                if(MainGame.getInstance()!=null){
                    if(GameLogic.getInstance().isPause()){
                        GameLogic.getInstance().setPause(false);
                    }
                }
            }
            MainActivity.getScrMgr().removeDialog();
        }
    }


    /**
     * Runs once per frame. Two GameGuide tutorial cases are tested first. Otherwise, in order, an
     * outside point, the close button and the type's own logic are handled. These are exclusive
     * branches, so one frame acts on at most one of them.
     */
    @Override
    public void logic() {
        // the activate dialog in its waiting state has no open animation, so it runs at once
        if (type==DIALOG_ACTIVATE_GAME&&Data.isGouYin||blockScialIndex>=Data.blockScial.length-1) {
            // Tutorial step 6, whose step paint sets while guide state 5 is 1 and state 6 is 0.
            // Only button_1 is ticked, so the close button and outside points do nothing until
            // this step is done.
            GameGuide guide=GameGuide.getGameGuide();
            if(guide.guideState[6]==0&&guide.getStep()==6){
                ChooseGun chooseGun=ChooseGun.chooseGun;
                button_1.tick();
                if(button_1.isAction){
                    // A press forces gun index 1. The gun is owned and selected without deducting
                    // gold, but only when its GUN_BUY_DATA row has moneyType 0. For any other
                    // moneyType the press does nothing and the dialog stays open.
                    chooseGun.curPointIndex = 1;
                    int moneyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
                    int needMoneyNum = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
                    if (moneyType == 0) {
                        Data.curGunState[chooseGun.curPointIndex] = 1;
                        chooseGun.setPointIndex(chooseGun.curPointIndex);
                        Data.saveData();
                        AudioTools.playSound("Sound/Buy.mp3", 0);
                        chooseGun.setBuySuccess();
                        // Setting guide state 6 to 1 ends this branch and also stops paint from
                        // showing the step-6 guide.
                        guide.setState(6,1);
                        MainActivity.getScrMgr().removeDialog();
                    }
                }
            }else if(guide.guideState[11]==0&&guide.guideState[8]==1&&guide.curStage==2){
                ChooseGun chooseGun=ChooseGun.chooseGun;
                button_1.tick();
                if (button_1.isAction) {
                    int id = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
                    int needMoneyNum = Data.upSkillMoney[Data.skillLevel[id]];
                    Data.skillLevel[id]++;
                    Data.saveData();
                    AudioTools.playSound("Sound/Buy.mp3", 0);
                    chooseGun.setUpSkillSuccess();
                    guide.setState(11,1);
                    // Resetting curStage to 0 along with state 11 keeps both this branch and
                    // paint's step-11 guide from running again.
                    guide.curStage = 0;
                    MainActivity.getScrMgr().removeDialog();
                }
            }else{
                int blockW=smallBlock.getWidth();
                int blockH=smallBlock.getHeight();
                // An outside point means both values are other than -1 and the point falls outside
                // the centred block rectangle. For a 400 by 300 block the rectangle starts at
                // 200,90 and spans 400 by 300.
                if (Util.px!=-1&&Util.py!=-1&&!Util.isPointCollision(Util.px, Util.py, 400-blockW/2, 240-blockH/2, blockW, blockH)) {
                    // A jewel-shortage dialog can sit over a paused game. Closing it resumes
                    // GameLogic, but only when a MainGame instance exists and the game is paused.
                    if(type==DIALOG_JEWEL_NO){
                        if(MainGame.getInstance()!=null){
                            if(GameLogic.getInstance().isPause()){
                                GameLogic.getInstance().setPause(false);
                            }
                        }
                    }
                    // The activate dialog in its isGouYin state is not removed this way. The
                    // outside point is dropped and that frame does nothing else.
                    if(type!=DIALOG_ACTIVATE_GAME||!Data.isGouYin){
                        MainActivity.getScrMgr().removeDialog();
                    }
                }else{
                    // The close button is checked before the type logic, so a frame that closes
                    // the dialog never also makes a purchase.
                    button_close.tick();
                    if (button_close.isAction) {
                        MainActivity.getScrMgr().removeDialog();
                        if(type==DIALOG_JEWEL_NO){
                            if(MainGame.getInstance()!=null){
                                if(GameLogic.getInstance().isPause()){
                                    GameLogic.getInstance().setPause(false);
                                }
                            }
                        }
                    } else {
                        // Each per-type method ticks its own buttons. It may remove this dialog or
                        // replace it with a shortage dialog.
                        switch (type) {
                            case DIALOG_BUY_GUN:
                                logicBuyGun();
                                break;
                            case DIALOG_GOLD_NO:
                                logicGoldNo();
                                break;
                            case DIALOG_JEWEL_NO:
                                logicJewelNo();
                                break;
                            case DIALOG_UP_SKILL:
                                logicUpSkill();
                                break;
                            case DIALOG_BUY_ROLE:
                                logicBuyRole();
                                break;
                            case DIALOG_ADD_ROLE:
                                logicAddRole();
                                break;
                            case DIALOG_SKILL_MAX_LEVEL:
                                logicMaxLevel();
                                break;
                            case DIALOG_ADD_ROLE_MAX:
                                logicMaxLevel2();
                                break;
                            case DIALOG_ACTIVATE_GAME:
                                logicActivateGame();
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the 800 by 480 screen with a translucent black layer first. While the opening
     * animation runs, only the panel is drawn, with the current Data.blockScial entry, and the
     * method returns. The content, close button and guide therefore appear from the frame that
     * draws the last entry.
     */
    @Override
    public void paint(GraphicsGL g) {
        g.setColor(0x91000000);
        g.fillRect(0, 0, 800, 480);
        g.setColor(0xffffffff);
        // The activate dialog in its isGouYin state skips the panel, the animation, the close
        // button and the guide, so only the dim layer shows; paintActivateGame draws nothing then
        // either.
        if (type!=DIALOG_ACTIVATE_GAME||!Data.isGouYin) {
            g.drawRegion(smallBlock, 400, 240, false, 0.0F,
                    Data.blockScial[blockScialIndex]);
            // The index advances here in paint, so the animation lasts Data.blockScial.length - 1
            // painted frames before content appears. logic tests for the same last index.
            if (blockScialIndex < Data.blockScial.length - 1) {
                blockScialIndex++;
                return;
            }
        }
        switch (type) {
            case DIALOG_BUY_GUN:
                paintBuyGun(g);
                break;
            case DIALOG_GOLD_NO:
                paintGoldNo(g);
                break;
            case DIALOG_JEWEL_NO:
                paintJewelNo(g);
                break;
            case DIALOG_UP_SKILL:
                paintUpSkill(g);
                break;
            case DIALOG_BUY_ROLE:
                paintBuyRole(g);
                break;
            case DIALOG_ADD_ROLE:
                paintAddRole(g);
                break;
            case DIALOG_SKILL_MAX_LEVEL:
                paintMaxLevel(g);
                break;
            case DIALOG_ADD_ROLE_MAX:
                paintMaxLevel2(g);
                break;
            case DIALOG_ACTIVATE_GAME:
                paintActivateGame(g);
                break;
        }
        // The close button and the tutorial overlay are drawn over the type's content.
        if (type!=Dialog.DIALOG_ACTIVATE_GAME||!Data.isGouYin) {
            button_close.draw(g);
            GameGuide guide=GameGuide.getGameGuide();
            // Setting the guide step here is what lets logic's getStep()==6 test pass. The step-11
            // case uses the same guide-state and curStage test as logic.
            if(guide.guideState[5]==1&&guide.guideState[6]==0){
                guide.setStep(6);
                guide.paint(g);
            }
            else if(guide.guideState[8]==1&&guide.guideState[11]==0&&guide.curStage==2){
                guide.setStep(11);
                guide.paint(g);
            }
        }
    }

    /**
     * Creates the shared images and buttons, then the type's own images. The buttons must exist
     * before the switch, because several per-type loaders move button_1 or change button images. x
     * and y depend on smallBlock from the shop screen, so that image must already be loaded there.
     */
    @Override
    public void loadRes() {
        System.out.println("load Dialog-----------------------");
        smallBlock = MainActivity.getScrMgr().getShopScreen().smallBlock;
        closeImg = GlTools.createImage("Shop/Close.png");
        buttonImg = GlTools.createImage("ChooseGun/Dialog/DialogButton.png");
        or = GlTools.createImage("ChooseGun/Dialog/Or.png");
        button_close = new Button(closeImg, 576, 128, 65552);
        button_1 = new Button(buttonImg, 303, 324, 65552);
        button_2 = new Button(buttonImg, 497, 324, 65552);
        x = 400 - smallBlock.getWidth() / 2;
        y = 240 - smallBlock.getHeight() / 2;
        switch (type) {
            case DIALOG_BUY_GUN:
                loadBuyGun();
                break;
            case DIALOG_GOLD_NO:
                loadGoldNo();
                break;
            case DIALOG_JEWEL_NO:
                loadJewelNo();
                break;
            case DIALOG_UP_SKILL:
                loadUpSkill();
                break;
            case DIALOG_BUY_ROLE:
                loadBuyRole();
                break;
            case DIALOG_ADD_ROLE:
                loadAddRole();
                break;
            case DIALOG_SKILL_MAX_LEVEL:
                loadMaxLevel();
                break;
            case DIALOG_ADD_ROLE_MAX:
                loadMaxLevel2();
                break;
            case DIALOG_ACTIVATE_GAME:
                loadActivateGame();
                break;
        }
    }
    /**
     * Destroys and nulls the shared images and buttons, then calls the type's release method. Each
     * release method destroys exactly what its loader created. A loader image without a matching
     * release stays alive, and destroying one the loader never made would fail on null.
     */
    @Override
    public void releaseRes() {
        System.err.println("清除弹板");
        buttonImg.destroy();
        buttonImg = null;
        closeImg.destroy();
        closeImg= null;
        button_close.destroy();
        button_close = null;
        or.destroy();
        or = null;
        button_1.destroy();
        button_1 = null;
        button_2.destroy();
        button_2 = null;
        switch (type) {
            case DIALOG_BUY_GUN:
                releaseBuyGun();
                break;
            case DIALOG_GOLD_NO:
                releaseGoldNo();
                break;
            case DIALOG_JEWEL_NO:
                releaseJewelNo();
                break;
            case DIALOG_UP_SKILL:
                releaseUpSkill();
                break;
            case DIALOG_BUY_ROLE:
                releaseBuyRole();
                break;
            case DIALOG_ADD_ROLE:
                releaseAddRole();
                break;
            case DIALOG_SKILL_MAX_LEVEL:
                releaseMaxLevel();
                break;
            case DIALOG_ADD_ROLE_MAX:
                releaseMaxLevel2();
                break;
            case DIALOG_ACTIVATE_GAME:
                releaseActivateGame();
                break;
        }
    }

    /**
     * Both buttons keep their constructor positions and DialogButton image, one on each side of
     * the `or` image, for the gold and jewel prices.
     */
    public void loadBuyGun() {
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
        canNotUse = GlTools.createImage("ChooseGun/Dialog/CanNotUse.png");
    }

    public void releaseBuyGun() {
        canNotUse.destroy();
        canNotUse = null;
        dialogGround.destroy();
        dialogGround = null;
    }

    private void paintBuyGun(GraphicsGL g) {
        g.drawImage(dialogGround, 400, y + 32, 4112);
        {
            ChooseGun chooseGun=ChooseGun.chooseGun;
            int w = chooseGun.gunName.getWidth();
            // The gun name image is a vertical strip with one row per entry of Data.curGunState.
            // For example, a 320-pixel strip with 8 guns gives 40-pixel rows, and gun 3 is read
            // from y 120.
            int h = chooseGun.gunName.getHeight() / Data.curGunState.length;
            g.drawRegion(chooseGun.gunName, 0, chooseGun.curPointIndex * h, w, h, 0,
                    230,
                    140,
                    4097);
        }
        {
            ChooseGun chooseGun=ChooseGun.chooseGun;
            g.drawImage(chooseGun.bigGun[chooseGun.curPointIndex], 400, 225,
                    65552);
        }
        g.drawImage(or,
                400,
                324,
                65552);
        button_1.draw(g);
        button_2.draw(g);
        {
            ChooseGun chooseGun=ChooseGun.chooseGun;
            g.drawImage(chooseGun.gold,
                    button_1.getHitX() + 30-4, button_1.getHitY() + button_1.getHitH() / 2,
                    65552);
            g.drawImage(chooseGun.gun,
                    button_2.getHitX() + 30+20,
                    button_2.getHitY() + button_2.getHitH() / 2,
                    65552);
            // Prices come from the gun's GUN_BUY_DATA row: column 0 picks the currency, with 0
            // meaning gold, and column 1 is the amount.
            int moneyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
            int needMoneyNum = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
            if (moneyType == 0) {
                // Gold amounts above 100000 are drawn with the goldNum2 digit image instead of
                // goldNum.
                if (needMoneyNum > 100000) {
                    GameTools.drawNum(g, chooseGun.goldNum2, false, needMoneyNum, 10,
                            button_1.getHitX() + 52+setX-2,
                            button_1.getHitY() + button_1.getHitH() / 2,
                            65537);
                } else {
                    GameTools.drawNum(g, chooseGun.goldNum, false, needMoneyNum, 10,
                            button_1.getHitX() + 52+setX-2,
                            button_1.getHitY() + button_1.getHitH() / 2,
                            65537);
                }
                // A gold-priced gun can also be paid in jewels at amount / 10000 + 1, using
                // integer division. For example, 25000 shows 3 and 9999 shows 1, and logicBuyGun
                // charges the same figure.
                GameTools.drawNum(g, chooseGun.jewelNum, false, needMoneyNum / 10000+1, 10,
                        button_2.getHitX() + 52+setX+10,
                        button_2.getHitY() + button_2.getHitH() / 2,
                        65537);
            } else {
                // For jewel-only guns the gold button is put into lockState and covered by
                // CanNotUse, and a fixed 10000 is drawn on it.
                button_1.setState(Button.lockState);
                GameTools.drawNum(g, chooseGun.goldNum, false, 10000, 10,
                        button_1.getHitX() + 52+setX-2,
                        button_1.getHitY() + button_1.getHitH() / 2,
                        65537);
                g.drawImage(canNotUse,
                        button_1.getCoreX(),
                        button_1.getCoreY(),
                        65552);
                GameTools.drawNum(g, chooseGun.jewelNum, false, needMoneyNum, 10,
                        button_2.getHitX() + 52+setX+20,
                        button_2.getHitY() + button_2.getHitH() / 2,
                        65537);
            }
        }
    }

    /**
     * button_1 pays gold and button_2 pays jewels. On success, the gun is marked owned in
     * Data.curGunState, selected, saved and reported to ChooseGun before the dialog closes. On a
     * shortage, the dialog is replaced by the matching shortage dialog.
     */
    private void logicBuyGun() {
        ChooseGun chooseGun = ChooseGun.chooseGun;
        button_1.tick();
        if (button_1.isAction) {
            int moneyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
            int needMoneyNum = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
            // Gold is accepted only for moneyType 0. For a jewel-priced gun, a button_1 press is
            // ignored and button_2 is still ticked in the same frame.
            if (moneyType == 0) {
                // The balance is read through Data.getGold() and lowered through the Data.gold
                // field.
                if (Data.getGold() >= needMoneyNum) {
                    Data.gold -= needMoneyNum;
                    Data.curGunState[chooseGun.curPointIndex] = 1;
                    chooseGun.setPointIndex(chooseGun.curPointIndex);
                    Data.saveData();
                    AudioTools.playSound("Sound/Buy.mp3", 0);
                    chooseGun.setBuySuccess();
                    MainActivity.getScrMgr().removeDialog();
                } else {
                    // This dialog is removed first, then a new DIALOG_GOLD_NO dialog is shown in
                    // its place. The new one loads its own resources through its constructor.
                    MainActivity.getScrMgr().removeDialog();
                    MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
                }
                // Returning here skips button_2 in any frame where the gold button acted on a
                // gold-priced gun.
                return;
            }
        }
        button_2.tick();
        if (button_2.isAction) {
            int moneyType = Data.GUN_BUY_DATA[chooseGun.curPointIndex][0];
            int needMoneyNum = Data.GUN_BUY_DATA[chooseGun.curPointIndex][1];
            if (moneyType == 0) {
                // This is the conversion paintBuyGun shows: amount / 10000 + 1 for gold-priced
                // guns. Jewel-priced guns use their amount unchanged.
                needMoneyNum = needMoneyNum / 10000 + 1;
            }
            if (Data.getSkill() >= needMoneyNum) {
                Data.skill -= needMoneyNum;
                Data.curGunState[chooseGun.curPointIndex] = 1;
                chooseGun.setPointIndex(chooseGun.curPointIndex);
                Data.saveData();
                AudioTools.playSound("Sound/Buy.mp3", 0);
                chooseGun.setBuySuccess();
                MainActivity.getScrMgr().removeDialog();
            } else {
                MainActivity.getScrMgr().removeDialog();
                MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_JEWEL_NO));
            }
        }
    }

    /**
     * Loads the same five images as loadJewelNo, though only gold_noImg is drawn for this type.
     * button_1 becomes a centred confirm button. button_2 gets the cancel image but stays at its
     * constructor position and is neither drawn nor ticked for this type.
     */
    public void loadGoldNo() {
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
        gold_noImg = GlTools.createImage("ChooseGun/Dialog/Gold_No.png");
        jewel_noImg = GlTools.createImage("ChooseGun/Dialog/Jewel_No.png");
        confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
        cancelImg = GlTools.createImage("ChooseGun/Dialog/Cancel.png");
        button_1.setPos(400, 324);
        button_1.setImg(confirmImg);
        button_2.setImg(cancelImg);
    }

    public void releaseGoldNo() {
        dialogGround.destroy();
        dialogGround = null;
        gold_noImg.destroy();
        gold_noImg = null;
        jewel_noImg.destroy();
        jewel_noImg = null;
        confirmImg.destroy();
        confirmImg = null;
        cancelImg.destroy();
        cancelImg = null;
    }

    public void paintGoldNo(GraphicsGL g) {
        g.drawImage(dialogGround, 400, y + 32,
                4112);
        g.drawImage(gold_noImg,
                400,
                210,
                65552);
        button_1.draw(g);
    }

    /**
     * Only the confirm button closes this dialog; the close button and outside points are handled
     * in logic before this method runs.
     */
    public void logicGoldNo() {
        button_1.tick();
        if (button_1.isAction) {
            MainActivity.getScrMgr().removeDialog();
        }
    }

    public void loadJewelNo() {
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
        gold_noImg = GlTools.createImage("ChooseGun/Dialog/Gold_No.png");
        jewel_noImg = GlTools.createImage("ChooseGun/Dialog/Jewel_No.png");
        confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
        cancelImg = GlTools.createImage("ChooseGun/Dialog/Cancel.png");
        button_1.setPos(400, 324);
        button_1.setImg(confirmImg);
        button_2.setImg(cancelImg);
    }

    public void releaseJewelNo() {
        dialogGround.destroy();
        dialogGround = null;
        gold_noImg.destroy();
        gold_noImg = null;
        jewel_noImg.destroy();
        jewel_noImg = null;
        confirmImg.destroy();
        confirmImg = null;
        cancelImg.destroy();
        cancelImg = null;
    }

    public void paintJewelNo(GraphicsGL g) {
        g.drawImage(dialogGround, 400, y + 32,
                4112);
        g.drawImage(jewel_noImg,
                400,
                210,
                65552);
        button_1.draw(g);
    }

    /**
     * Either button closes the dialog and resumes a paused GameLogic when a MainGame instance
     * exists. button_2 is ticked only in frames where button_1 did not act, and it keeps its
     * constructor position because paintJewelNo does not draw it.
     */
    public void logicJewelNo() {
        button_1.tick();
        if (button_1.isAction) {
            if (type == DIALOG_JEWEL_NO) {
                if (MainGame.getInstance() != null) {
                    if (GameLogic.getInstance().isPause()) {
                        GameLogic.getInstance().setPause(false);
                    }
                }
            }
            MainActivity.getScrMgr().removeDialog();
        } else {
            button_2.tick();
            if (button_2.isAction) {
                if (type == DIALOG_JEWEL_NO) {
                    if (MainGame.getInstance() != null) {
                        if (GameLogic.getInstance().isPause()) {
                            GameLogic.getInstance().setPause(false);
                        }
                    }
                }
                MainActivity.getScrMgr().removeDialog();
            }
        }
    }

    /**
     * Buttons keep their constructor positions and image, so the gold and jewel price buttons stay
     * left and right of the `or` image.
     */
    private void loadUpSkill() {
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
        curLevel = GlTools.createImage("ChooseGun/Dialog/CurLevel.png");
        nextLevel = GlTools.createImage("ChooseGun/Dialog/NextLevel.png");
        curLevelNum = GlTools.createImage("ChooseGun/Dialog/CurLevelNum.png");
        nextLevelNum = GlTools.createImage("ChooseGun/Dialog/NextLevelNum.png");
        curHp = GlTools.createImage("ChooseGun/Dialog/CurHp.png");
        nextHp = GlTools.createImage("ChooseGun/Dialog/NextHp.png");
    }

    private void releaseUpSkill() {
        dialogGround.destroy();
        dialogGround = null;
        curLevel.destroy();
        curLevel = null;
        nextLevel.destroy();
        nextLevel = null;
        curLevelNum.destroy();
        curLevelNum = null;
        nextLevelNum.destroy();
        nextLevelNum = null;
        curHp.destroy();
        curHp = null;
        nextHp.destroy();
        nextHp = null;
    }

    /**
     * The skill icon, level, name and description sit at the top. Below them is the current value
     * and the next value, followed by the two prices.
     */
    private void paintUpSkill(GraphicsGL g) {
        // These locals hide the fields. The background uses this.y, and the icon row is fixed at y
        // 160.
        int x;
        int y;
        int w;
        int h;
        g.drawImage(dialogGround, 400, this.y + 32, 4112);
        y=160;
        ChooseGun chooseGun =ChooseGun.chooseGun;
        g.drawImage(chooseGun.skillSmallBlock, 253, y, 65552);
        // everyRoleSkill maps ChooseGun's current role and skill slot to a skill id. That id
        // indexes skillLevel, skillStr and the image strips below.
        int id = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
        {
            // skillLight holds square icons side by side, each as wide as the image is tall. Icon
            // id therefore starts at x = id times that height.
            w = chooseGun.skillLight.getHeight();
            h = w;
            g.drawRegion(chooseGun.skillLight, id * w, 0, w, h, 0, 253, y,
                    65552);
        }
        {
            int level = Data.skillLevel[id];
            x = 360;
            g.drawImage(chooseGun.lvImg, x, y, 65792);
            GameTools.drawNum(g,
                    chooseGun.goldNum,
                    false, level, 10,
                    x + 5,
                    y,
                    65537);
        }
        {
            w = chooseGun.skillName.getWidth();
            // skillName has 12 rows, one per skill id 0 to 11, matching the ids getSkillUnit
            // handles.
            h = chooseGun.skillName.getHeight() / 12;
            g.drawRegion(chooseGun.skillName, 0, h * id, w, h, 0, 476, y,
                    65552);
        }
        {
            g.setFontSize(24);
            g.setColor(0xffffffff);
            g.drawString(Data.skillStr[id], 400, 195, 4112);
        }
        {// 被动技能级别提升提示
            int level = Data.skillLevel[id];
            g.drawImage(curLevel, 326, 258, 65792);
            int num;
            // The shown value is Data.getSkillData times 3 for skill 1 and times 2 for skills 0
            // and 3; other skills are unscaled. For example, a data value of 15 for skill 0 shows
            // 30. paintMaxLevel applies the same factors.
            if (id == 1) {
                num = Data.getSkillData(id, level) * 3;
            } else if (id == 0 || id == 3) {
                num = Data.getSkillData(id, level) * 2;
            } else {
                num = Data.getSkillData(id, level);
            }
            GameTools.drawNum(g, curLevelNum, false, num, 12,
                    331,
                    258,
                    65537);
            // A unit mark follows the number only when getSkillUnit returns 0 or 1. Its x offset
            // is the digit count times one twelfth of the curLevelNum width, plus 8. A 3-digit
            // value with a 240-pixel strip puts it 68 pixels to the right.
            if (getSkillUnit(id) != -1) {
                x = String.valueOf(num).length() * curLevelNum.getWidth() / 12 + 8;
                GameTools.drawNum(g, curLevelNum, true,
                        getSkillUnit(id) + 11, 12,
                        331 + x,
                        273, 100,
                        65537);// 显示单位%
            }
            g.drawImage(nextLevel, 410, 258, 65537);
            // The next value repeats the scaling for level + 1, so Data.getSkillData must accept
            // one level beyond the current one.
            if (id == 1) {
                num = Data.getSkillData(id, level + 1) * 3;
            } else if (id == 0 || id == 3) {
                num = Data.getSkillData(id, level + 1) * 2;
            } else {
                num = Data.getSkillData(id, level + 1);
            }
            GameTools.drawNum(g, nextLevelNum, false, num, 12,
                    498,
                    258,
                    65537);
            if (getSkillUnit(id) != -1) {
                x = String.valueOf(num).length() * curLevelNum.getWidth() / 12 + 8;
                GameTools.drawNum(g, nextLevelNum, true,
                        getSkillUnit(id) + 11, 12,
                        498 + x,
                        273, 100,
                        65537);// 显示单位%
            }
        }
        g.drawImage(or,
                400,
                324,
                65552);
        button_1.draw(g);
        button_2.draw(g);
        g.drawImage(chooseGun.gold,
                button_1.getHitX() + 30-4, button_1.getHitY() + button_1.getHitH() / 2,
                65552);
        g.drawImage(chooseGun.skill,
                button_2.getHitX() + 30+20,
                button_2.getHitY() + button_2.getHitH() / 2,
                65552);
        // The gold cost is upSkillMoney at the current level. The jewel cost is gold / 5000 + 1
        // with integer division, so 12000 gives 3, the same figure logicUpSkill charges.
        int needMoneyNum = Data.upSkillMoney[Data.skillLevel[id]];
        GameTools.drawNum(g, chooseGun.goldNum,
                false, needMoneyNum, 10,
                button_1.getHitX() + 52-10,
                button_1.getHitY() + button_1.getHitH() / 2,
                65537);
        GameTools.drawNum(g, chooseGun.jewelNum,
                false, needMoneyNum / 5000+1, 10,
                button_2.getHitX() + 52+20,
                button_2.getHitY() + button_2.getHitH() / 2,
                65537);
    }

    /**
     * Maps a skill id to the unit value painted after its number. It returns -1, meaning no unit,
     * for ids 0 to 3, id 7 and any id outside 0 to 11. It returns 0 for ids 4 and 5, and 1 for ids
     * 6 and 8 to 11. Callers add 11 to a non-negative result before drawing it.
     */
    public static int getSkillUnit(int i) {
        int n = -1;
        switch (i) {
            case 0:
                n = -1;
                break;
            case 1:
                n = -1;
                break;
            case 2:
                n = -1;
                break;
            case 3:
                n = -1;
                break;
            case 4:
                n = 0;
                break;
            case 5:
                n = 0;
                break;
            case 6:
                n = 1;
                break;
            case 7:
                n = -1;
                break;
            case 8:
                n = 1;
                break;
            case 9:
                n = 1;
                break;
            case 10:
                n = 1;
                break;
            case 11:
                n = 1;
                break;
        }
        return n;
    }

    /**
     * Either payment raises the skill's level by exactly one, then saves and reports to ChooseGun.
     * Because the level indexes upSkillMoney, the next upgrade's price comes from the next entry.
     */
    private void logicUpSkill() {
        ChooseGun chooseGun = ChooseGun.chooseGun;
        button_1.tick();
        if (button_1.isAction) {
            int id = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
            int needMoneyNum = Data.upSkillMoney[Data.skillLevel[id]];
            if (Data.getGold() >= needMoneyNum) {
                Data.gold -= needMoneyNum;
                Data.skillLevel[id]++;
                Data.saveData();
                AudioTools.playSound("Sound/Buy.mp3", 0);
                chooseGun.setUpSkillSuccess();
                MainActivity.getScrMgr().removeDialog();
            } else {
                MainActivity.getScrMgr().removeDialog();
                MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
            }
        } else {
            // button_2 is ticked only when button_1 did not act this frame, so one frame never
            // charges twice.
            button_2.tick();
            if (button_2.isAction) {
                int id = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
                int needMoneyNum = Data.upSkillMoney[Data.skillLevel[id]] / 5000 + 1;
                if (Data.getSkill() >= needMoneyNum) {
                    Data.skill -= needMoneyNum;
                    Data.skillLevel[id]++;
                    Data.saveData();
                    AudioTools.playSound("Sound/Buy.mp3", 0);
                    chooseGun.setUpSkillSuccess();
                    MainActivity.getScrMgr().removeDialog();
                } else {
                    MainActivity.getScrMgr().removeDialog();
                    MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_JEWEL_NO));
                }
            }
        }
    }

    /**
     * Roles are offered only for gold. button_1 is centred, and button_2 is neither drawn nor
     * ticked for this type.
     */
    private void loadBuyRole() {
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
        button_1.setPos(400, 324);
    }

    private void releaseBuyRole() {
        dialogGround.destroy();
        dialogGround = null;
    }

    /**
     * Shows the role's name and character image above a single gold price.
     */
    private void paintBuyRole(GraphicsGL g) {
        int x;
        int y;
        int w;
        int h;
        g.drawImage(dialogGround, 400, this.y + 32, 4112);
        {
            ChooseGun chooseGun = ChooseGun.chooseGun;
            // The locals recompute the same panel corner held in the fields.
            x = 400 - smallBlock.getWidth() / 2;
            y = 240 - smallBlock.getHeight() / 2;
            w = chooseGun.roleName.getWidth();
            // roleName is a strip of 4 rows, indexed by curRoleIndex.
            h = chooseGun.roleName.getHeight() / 4;
            g.drawRegion(chooseGun.roleName, 0, chooseGun.curRoleIndex * h, w, h, 0,
                    x + 40,
                    y + 35,
                    4097);
            w = chooseGun.character[chooseGun.curRoleIndex].getWidth();
            // Only the top 270 pixels of the role's character image are drawn.
            h = 270;
            g.drawRegion(chooseGun.character[chooseGun.curRoleIndex], 0, 0, w, h, 0,
                    400,
                    170, 65552);
        }
        button_1.draw(g);
        {
            ChooseGun chooseGun = ChooseGun.chooseGun;
            g.drawImage(chooseGun.gold,
                    button_1.getHitX() + 30-4, button_1.getHitY() + button_1.getHitH() / 2,
                    65552);
            // The role price rises with how many roles are already unlocked. Entries of
            // Data.headState other than -1 are counted, and ROLE_PRICE[count - 1] is shown; with
            // two unlocked, that is ROLE_PRICE[1]. When none is unlocked, 0 is shown.
            int unlockNum = 0;
            for (int i = 0; i < Data.headState.length; i++) {
                if (Data.headState[i] != -1) {
                    unlockNum++;
                }
            }
            int needMoneyNum = 0;
            if (unlockNum > 0) {
                needMoneyNum = Data.ROLE_PRICE[unlockNum - 1];
            }
            GameTools.drawNum(g, chooseGun.goldNum,
                    false, needMoneyNum, 10,
                    button_1.getHitX() + 52+setX-2,
                    button_1.getHitY() + button_1.getHitH() / 2,
                    65537);
        }
    }

    private void logicBuyRole() {
        ChooseGun chooseGun = ChooseGun.chooseGun;
        button_1.tick();
        if (button_1.isAction) {
            int unlockNum = 0;
            for (int i = 0; i < Data.headState.length; i++) {
                if (Data.headState[i] != -1) {
                    unlockNum++;
                }
            }
            // This is the same count as in paintBuyRole but without the zero check. At least one
            // headState entry must differ from -1 when this runs, or the index becomes -1.
            int needMoneyNum = Data.ROLE_PRICE[unlockNum - 1];
            if (Data.getGold() >= needMoneyNum) {
                Data.gold -= needMoneyNum;
                // Setting the role's headState entry to 0 counts it as unlocked, so the next
                // role's price moves one step along ROLE_PRICE.
                Data.headState[chooseGun.curRoleIndex] = 0;
                chooseGun.setCurRoleIndex(chooseGun.curRoleIndex);
                Data.saveData();
                AudioTools.playSound("Sound/Buy.mp3", 0);
                chooseGun.setBuySuccess();
                MainActivity.getScrMgr().removeDialog();
            } else {
                MainActivity.getScrMgr().removeDialog();
                MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
            }
        }
    }

    /**
     * Both buttons keep their constructor positions. arrow is loaded only for this type, because
     * only this type draws a before-and-after value.
     */
    private void loadAddRole() {
        specialization = GlTools.createImage("ChooseGun/Dialog/Specialization.png");
        gunName = GlTools.createImage("ChooseGun/Dialog/GunName.png");
        addAtk = GlTools.createImage("ChooseGun/Dialog/AddAtk.png");
        arrow = GlTools.createImage("ChooseGun/Dialog/Arrow.png");
        percent = GlTools.createImage("ChooseGun/Dialog/Percent.png");
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
    }

    private void releaseAddRole() {
        specialization.destroy();
        specialization = null;
        gunName.destroy();
        gunName = null;
        addAtk.destroy();
        addAtk = null;
        arrow.destroy();
        arrow = null;
        percent.destroy();
        percent = null;
        dialogGround.destroy();
        dialogGround = null;
    }

    /**
     * Shows the chosen ability and gun rows, then the current bonus with an arrow to the bonus
     * after one upgrade, then the two prices.
     */
    private void paintAddRole(GraphicsGL g) {
        int w;
        int h;
        g.drawImage(dialogGround, 400, y + 32, 4112);
        {
            ChooseGun chooseGun=ChooseGun.chooseGun;
            w = specialization.getWidth();
            // specialization and gunName are both 4-row strips indexed by curAddAbilityIndex.
            h = specialization.getHeight() / 4;
            g.drawRegion(specialization, 0, chooseGun.curAddAbilityIndex * h, w, h, 0,
                    x + 40,
                    y + 40,
                    4097);
            w = gunName.getWidth();
            h = gunName.getHeight() / 4;
            g.drawRegion(gunName, 0, chooseGun.curAddAbilityIndex * h, w, h, 0,
                    x + 40,
                    y + 40 + 85,
                    1048577);
            g.drawImage(addAtk,
                    x + 40 + w + 10,
                    y + 40 + 85,
                    1048577);
            // percentNum is the role's current bonus for the chosen ability. The row shows it,
            // then the left half of percent, the arrow, percentNum + 10 in jewelNum2, and the
            // right half of percent.
            int percentNum = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
            GameTools.drawNum(g, chooseGun.jewelNum,
                    false, percentNum, 10,
                    x + 90,
                    y + 40 + 120,
                    65537);
            // This local hides the setX field. It is one jewelNum glyph width (width / 10) times
            // the digit count, plus 5. With a 200-pixel strip and a bonus of 30, it is 45.
            int setX = chooseGun.jewelNum.getWidth() / 10 * String.valueOf(percentNum).length() + 5;
            w = percent.getWidth() / 2;
            h = percent.getHeight();
            g.drawRegion(percent, 0, 0, w, h, 0,
                    x + 90 + setX,
                    y + 40 + 120,
                    65537);// 增加属性百分比
            g.drawImage(arrow,
                    x + 90 + setX + w + 10,
                    y + 40 + 120,
                    65537);
            // The preview adds exactly 10, matching the += 10 in logicAddRole.
            GameTools.drawNum(g, chooseGun.jewelNum2,
                    false, percentNum + 10, 11,
                    x + 90 + setX + w + 10 + arrow.getWidth() + 10,
                    y + 40 + 120,
                    65537);
            int setX2 = chooseGun.jewelNum.getWidth() / 10 * String.valueOf(percentNum + 10).length() + 5;
            g.drawRegion(percent, w, 0, w, h, 0,
                    x + 90 + setX + w + 10 + arrow.getWidth() + 10 + setX2,
                    y + 40 + 120,
                    65537);// 加成百分比
        }
        g.drawImage(or,
                400,
                324,
                65552);
        button_1.draw(g);
        button_2.draw(g);
        ChooseGun chooseGun = ChooseGun.chooseGun;
        g.drawImage(chooseGun.gold,
                button_1.getHitX() + 30-4, button_1.getHitY() + button_1.getHitH() / 2,
                65552);
        g.drawImage(chooseGun.ability,
                button_2.getHitX() + 30+20,
                button_2.getHitY() + button_2.getHitH() / 2,
                65552);
        int curLevel = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
        int firstLevel = Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
        // The gold cost is indexed by the number of upgrades already bought, (current - first) /
        // 10. For a first value of 20 and a current value of 40, it reads upRoleAbility[2]. The
        // jewel cost is gold / 10000 + 1.
        int needMoneyNum = Data.upRoleAbility[(curLevel - firstLevel) / 10];
        GameTools.drawNum(g, chooseGun.goldNum,
                false, needMoneyNum, 10,
                button_1.getHitX() + 52-9,
                button_1.getHitY() + button_1.getHitH() / 2,
                65537);
        GameTools.drawNum(g, chooseGun.jewelNum,
                false, needMoneyNum / 10000+1, 10,
                button_2.getHitX() + 52+20,
                button_2.getHitY() + button_2.getHitH() / 2,
                65537);
    }

    /**
     * Charges the same costs paintAddRole shows. On success the bonus grows by 10, which also
     * moves the next price one entry along upRoleAbility. Both payment paths report through
     * setUpSkillSuccess.
     */
    private void logicAddRole() {
        ChooseGun chooseGun = ChooseGun.chooseGun;
        button_1.tick();
        if (button_1.isAction) {
            int curLevel = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
            int firstLevel = Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
            int needMoneyNum = Data.upRoleAbility[(curLevel - firstLevel) / 10];
            if (Data.getGold() >= needMoneyNum) {
                Data.gold -= needMoneyNum;
                Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex] += 10;
                Data.saveData();
                AudioTools.playSound("Sound/Buy.mp3", 0);
                chooseGun.setUpSkillSuccess();
                MainActivity.getScrMgr().removeDialog();
            } else {
                MainActivity.getScrMgr().removeDialog();
                MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_GOLD_NO));
            }
        } else {
            button_2.tick();
            if (button_2.isAction) {
                int curLevel = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
                int firstLevel = Data.firstRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
                int needMoneyNum = Data.upRoleAbility[(curLevel - firstLevel) / 10] / 10000 + 1;
                if (Data.getSkill() >= needMoneyNum) {
                    Data.skill -= needMoneyNum;
                    Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex] += 10;
                    Data.saveData();
                    AudioTools.playSound("Sound/Buy.mp3", 0);
                    chooseGun.setUpSkillSuccess();
                    MainActivity.getScrMgr().removeDialog();
                } else {
                    MainActivity.getScrMgr().removeDialog();
                    MainActivity.getScrMgr().showDiaLog(new Dialog(DIALOG_JEWEL_NO));
                }
            }
        }
    }

    /**
     * Loads only the current-level images, because this type shows no next value or price.
     * button_1 becomes a centred confirm button.
     */
    private void loadMaxLevel() {
        curLevel = GlTools.createImage("ChooseGun/Dialog/CurLevel.png");
        curLevelNum = GlTools.createImage("ChooseGun/Dialog/CurLevelNum.png");
        curHp = GlTools.createImage("ChooseGun/Dialog/CurHp.png");
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
        confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
        button_1.setPos(400, 324);
        button_1.setImg(confirmImg);
    }

    private void releaseMaxLevel() {
        dialogGround.destroy();
        dialogGround = null;
        confirmImg.destroy();
        confirmImg = null;
        curLevel.destroy();
        curLevel = null;
        curLevelNum.destroy();
        curLevelNum = null;
        curHp.destroy();
        curHp = null;
    }

    /**
     * Uses the same layout as paintUpSkill with the level and name slightly shifted. Only the
     * current value is drawn, starting at x 400, and no prices or or-image are shown.
     */
    private void paintMaxLevel(GraphicsGL g) {
        int x;
        int y;
        int w;
        int h;
        g.drawImage(dialogGround, 400, this.y + 32, 4112);
        y=160;
        ChooseGun chooseGun =ChooseGun.chooseGun;
        g.drawImage(chooseGun.skillSmallBlock, 253, y, 65552);
        int id = Data.everyRoleSkill[chooseGun.curRoleIndex][chooseGun.curSkillIndex];
        {
            w = chooseGun.skillLight.getHeight();
            h = w;
            g.drawRegion(chooseGun.skillLight, id * w, 0, w, h, 0, 253, y,
                    65552);
        }
        {
            int level = Data.skillLevel[id];
            x = 354;
            g.drawImage(chooseGun.lvImg, x, y, 65792);
            GameTools.drawNum(g,
                    chooseGun.goldNum,
                    false, level, 10,
                    x + 2,
                    y,
                    65537);
        }
        {
            w = chooseGun.skillName.getWidth();
            h = chooseGun.skillName.getHeight() / 12;
            g.drawRegion(chooseGun.skillName, 0, h * id, w, h, 0, 479, y,
                    65552);
        }
        {
            g.setFontSize(24);
            g.setColor(0xffffffff);
            g.drawString(Data.skillStr[id], 400, 195, 4112);
        }
        {// 被动技能级别提升提示
            int level = Data.skillLevel[id];
            g.drawImage(curLevel, 390, 258, 65792);
            int n;
            if (id == 1) {
                n = Data.getSkillData(id, level) * 3;
            } else if (id == 0 || id == 3) {
                n = Data.getSkillData(id, level) * 2;
            } else {
                n = Data.getSkillData(id, level);
            }
            GameTools.drawNum(g, curLevelNum, false, n, 12,
                    400,
                    258,
                    65537);
            if (getSkillUnit(id) != -1) {
                x = String.valueOf(n).length() * curLevelNum.getWidth() / 12 + 8;
                GameTools.drawNum(g, curLevelNum, true,
                        getSkillUnit(id) + 11, 12,
                        400 + x,
                        273, 100,
                        65537);// 显示单位%
            }
        }
        button_1.draw(g);
    }

    /**
     * Only the confirm button closes this dialog; nothing is bought or saved.
     */
    private void logicMaxLevel() {
        button_1.tick();
        if (button_1.isAction) {
            MainActivity.getScrMgr().removeDialog();
        }
    }

    /**
     * Loads the same images as loadAddRole except arrow, because no next value is drawn. button_1
     * becomes a centred confirm button.
     */
    private void loadMaxLevel2() {
        confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
        button_1.setPos(400, 324);
        button_1.setImg(confirmImg);

        specialization = GlTools.createImage("ChooseGun/Dialog/Specialization.png");
        gunName = GlTools.createImage("ChooseGun/Dialog/GunName.png");
        addAtk = GlTools.createImage("ChooseGun/Dialog/AddAtk.png");
        percent = GlTools.createImage("ChooseGun/Dialog/Percent.png");
        dialogGround = GlTools.createImage("ChooseGun/Dialog/DialogGround.png");
    }

    private void releaseMaxLevel2() {
        confirmImg.destroy();
        confirmImg = null;

        specialization.destroy();
        specialization = null;
        gunName.destroy();
        gunName = null;
        addAtk.destroy();
        addAtk = null;
        percent.destroy();
        percent = null;
        dialogGround.destroy();
        dialogGround = null;
    }

    /**
     * Draws the ability and gun rows as paintAddRole does. It then draws only the current bonus
     * and the left half of percent, both shifted 50 pixels to the right.
     */
    private void paintMaxLevel2(GraphicsGL g) {
        int w;
        int h;
        g.drawImage(dialogGround, 400, y + 32, 4112);
        {
            ChooseGun chooseGun =ChooseGun.chooseGun;
            w = specialization.getWidth();
            h = specialization.getHeight() / 4;
            g.drawRegion(specialization, 0, chooseGun.curAddAbilityIndex * h, w, h, 0,
                    x + 40,
                    y + 40,
                    4097);
            w = gunName.getWidth();
            h = gunName.getHeight() / 4;
            g.drawRegion(gunName, 0, chooseGun.curAddAbilityIndex * h, w, h, 0,
                    x + 40,
                    y + 40 + 85,
                    1048577);
            g.drawImage(addAtk,
                    x + 40 + w + 10,
                    y + 40 + 85,
                    1048577);
        }
        {
            ChooseGun chooseGun =ChooseGun.chooseGun;
            int percentNum = Data.curRoleGunAbility[chooseGun.curRoleIndex][chooseGun.curAddAbilityIndex];
            GameTools.drawNum(g, chooseGun.jewelNum,
                    false, percentNum, 10,
                    x + 90 + 50,
                    y + 40 + 120,
                    65537);
            // This local hides the setX field and uses the same digit-width formula as
            // paintAddRole.
            int setX = chooseGun.jewelNum.getWidth() / 10 * String.valueOf(percentNum).length() + 5;
            w = percent.getWidth() / 2;
            h = percent.getHeight();
            g.drawRegion(percent, 0, 0, w, h, 0,
                    x + 90 + setX + 50,
                    y + 40 + 120,
                    65537);// 增加属性百分比
        }
        button_1.draw(g);
    }

    private void logicMaxLevel2() {
        button_1.tick();
        if (button_1.isAction) {
            MainActivity.getScrMgr().removeDialog();
        }
    }

    /**
     * Loading clears Data.isGouYin, so the dialog starts in its button state with the opening
     * animation. Both buttons keep their constructor positions with the confirm and cancel images.
     */
    private void loadActivateGame() {
        activateGame = GlTools.createImage("ChooseGun/Dialog/ActivateGame.png");
        confirmImg = GlTools.createImage("ChooseGun/Dialog/Confirm.png");
        cancelImg = GlTools.createImage("ChooseGun/Dialog/Cancel.png");
        button_1.setImg(confirmImg);
        button_2.setImg(cancelImg);
        Data.isGouYin = false;
    }

    private void releaseActivateGame() {
        activateGame.destroy();
        activateGame = null;
        confirmImg.destroy();
        confirmImg = null;
        cancelImg.destroy();
        cancelImg = null;
    }

    /**
     * Draws the message and both buttons only when isGouYin is false and the opening animation has
     * reached its last entry.
     */
    private void paintActivateGame(GraphicsGL g) {
        if (!Data.isGouYin) {
            if(blockScialIndex>=Data.blockScial.length-1){// 显示按钮
                g.drawImage(activateGame, 400, 215,
                        65552);
                button_1.draw(g);
                button_2.draw(g);
            }
        }
    }

    /**
     * When isGouYin is set, any Util.rx other than -1 clears the key state through Util.resetKey
     * and returns the dialog to its button state. Otherwise button_1 is ticked first; button_2 is
     * ticked only if button_1 did not act, and a button_2 press removes the dialog.
     */
    private void logicActivateGame() {
        if (Data.isGouYin) {
            if (Util.rx != -1) {
                Util.resetKey();
                Data.isGouYin = false;
            }
        } else {
            button_1.tick();
            if (!button_1.isAction) {
                button_2.tick();
                if (button_2.isAction) {
                    MainActivity.getScrMgr().removeDialog();
                }
            }
        }
    }
}
