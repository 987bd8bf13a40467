/*
 * Parses a binary animation file into integer tables and loads the images those tables slice up.
 * Construction registers the object with AnuResManager, reads the stream through loadAnu, and then
 * either loads every image at once or, in dynamic mode, waits for loadResAnimation or
 * loadResFrame. Those two methods collect the image-clip rows that a frame or an animation uses,
 * and loadResPart then loads only the images that own those rows. In split mode each clip row is
 * cut into its own Image in m_aImgClipImgBuf, and the slot number is written back into that row.
 * destroyAll drops all tables and destroys every Image held.
 */
package com.welmevio.alienshooter.anu;

import com.obvetor.framework.GlTools;
import com.obvetor.framework.Image;
import com.welmevio.alienshooter.tools.DeviceConfig;
import com.welmevio.alienshooter.tools.DeviceTools;

import java.io.DataInputStream;
import java.util.Vector;

public class AnuData
{
    /**
     * One row per animation, holding the first and last frame-pool row; loadResAnimation walks
     * this range with both ends included.
     */
    public int[][] m_an2AnimationPool;
    /**
     * One row of four per frame; column 0 picks the clip list in m_an3FrameClipPool, and the other
     * three columns are stored exactly as read (byte, short, short).
     */
    public int[][] m_an2FramePool;
    /**
     * One row per image region: image index, x, y, width, height, and the slot in m_aImgClipImgBuf
     * that createClipImgBuf fills in.
     */
    public int[][] m_an2ClipImg;
    public int[][] m_an2ClipEllipse;
    public int[][] m_an2ClipLine;
    public int[][] m_an2ClipRect;
    public int[][] m_an2ClipRoundRect;
    public int[][] m_an2ClipCollision;
    /**
     * One list per frame of four-value clip rows; isImgUsed treats column 0 as a row index into
     * m_an2ClipImg.
     */
    public int[][][] m_an3FrameClipPool;
    /**
     * Next free slot in m_aImgClipImgBuf while slicing; it is reset to 0 at the start of each
     * dynamic split pass.
     */
    public int m_nClipImgBufCnt;
    /**
     * Sized to the number of m_an2ClipImg rows, so there is exactly one slot per image region.
     */
    public Image[] m_aImgClipImgBuf;
    /**
     * One entry per image-list name; it is set to null after slicing in split mode.
     */
    public Image[] m_aImgSource;
    public String m_sAnuName;
    public boolean m_bSplitImg = false;
    private boolean m_bDynamicImg = false;
    /**
     * Changed only through the synchronized changeMirrorCnt.
     */
    private int m_nMirrorCnt;
    private String[] m_asImgList;
    /**
     * Clip-row indices gathered by loadResAnimation or loadResFrame. While it is empty, isImgUsed
     * and isClipUsed accept everything, and loadResPart clears it after each dynamic pass.
     */
    private Vector<Integer> m_vUsedClipIndex = new Vector<Integer>();
    /**
     * Clip flags: column 3 of a frame clip row says what the clip is; AnuPlayer draws by them.
     */
    public final static int IMAGE_FLAG_NONE = 0;
    public final static int IMAGE_FLAG_VFLIP = 4;
    public final static int IMAGE_FLAG_HFLIP = 2;
    public final static int ELLIPSE_FLAG_NONE = 1;
    public final static int ELLIPSE_FLAG_FILLED = 3;
    public final static int LINE_FLAG = 5;
    public final static int RECTANGLE_FLAG_NONE = 7;
    public final static int RECTANGLE_FLAG_FILLED = 9;
    public final static int ROUNDEDRECTANGLE_FLAG_NONE = 11;
    public final static int ROUNDEDRECTANGLE_FLAG_FILLED = 13;
    public final static int POSITIONERRECTANGLE_FLAG = 15;

    /**
     * Same as the five-argument constructor with bSplitImg set to false.
     */
    public AnuData(String sAnuFile, String[] asImgList, boolean bDynamicImg,
                   int filter)
    {
        initAnu(sAnuFile, asImgList, bDynamicImg, false, filter);
    }

    public AnuData(String sAnuFile, String[] asImgList, boolean bDynamicImg,
                   boolean bSplitImg, int filter)
    {
        initAnu(sAnuFile, asImgList, bDynamicImg, bSplitImg, filter);
    }

    /**
     * The order matters: m_aImgSource must exist before loading, and the tables must be parsed
     * before loadResAll can slice them. A parse failure is only printed, so the tables that were
     * assigned before the failure stay and later ones remain null.
     */
    private void initAnu(String sAnuFile, String[] asImgList,
                         boolean bDynamicImg, boolean bSplitImg, int filter)
    {
        AnuResManager.addAnuData(this);

        m_sAnuName = sAnuFile;
        m_asImgList = asImgList;
        m_bDynamicImg = bDynamicImg;

        m_bSplitImg = bSplitImg;
        // GL渲染方式下不使用分割图像
        if (DeviceConfig.SUPPORT_GL)
        {
            m_bSplitImg = false;
        }

        // asImgList must not be null, because its length sizes this array and later drives every
        // image loop.
        m_aImgSource = new Image[asImgList.length];

        try
        {
            loadAnu(sAnuFile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (!m_bDynamicImg)
        {
            loadResAll(filter);
        }
    }

    public int getImgCnt()
    {
        return m_asImgList.length;
    }

    public String[] getImgList()
    {
        return m_asImgList;
    }

    /**
     * Returns 0 when the file could not be parsed far enough to build the animation pool.
     */
    public int getAnimationCnt()
    {
        return (m_an2AnimationPool == null ? 0 : m_an2AnimationPool.length);
    }

    // *************************************** loadRes ************************************
    /**
     * 加载anu图像资源
     */
    private void loadResAll(int filter)
    {
        try
        {
            if (m_bSplitImg)
            {
                m_aImgClipImgBuf = new Image[m_an2ClipImg.length];// 分割之后的整个图片的片段的个数
            }

            for (int i = 0; i < m_asImgList.length; i++)// 遍历所有图片
            {
                Image imgSource = GlTools.createImage(m_asImgList[i], filter);
                if (m_bSplitImg)
                {
                    createClipImgBuf(imgSource, i);
                }
                else
                {
                    m_aImgSource[i] = imgSource;
                }
            }
            // In split mode only the slices are kept, so each full source image is destroyed once
            // it has been cut.
            if (m_bSplitImg && m_aImgSource != null)
            {
                for (int i = 0; i < m_aImgSource.length; i++)
                {
                    if (m_aImgSource[i] != null)
                    {
                        m_aImgSource[i].destroy();
                        m_aImgSource[i] = null;
                    }
                }
                m_aImgSource = null;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Example: an animation row of {10, 12} visits frame-pool rows 10, 11 and 12 and adds column 0
     * of every clip in their lists. Duplicates are harmless because the lookups only test
     * membership. Nothing is loaded unless dynamic mode is on.
     */
    public void loadResAnimation(int nAnimationIndex, int filter)
    {
        // 收集该动画各帧用到的切片索引
        for (int i = m_an2AnimationPool[nAnimationIndex][0]; i <= m_an2AnimationPool[nAnimationIndex][1]; i++)
        {
            int nFrameID = m_an2FramePool[i][0];
            for (int j = 0; j < m_an3FrameClipPool[nFrameID].length; j++)
            {
                m_vUsedClipIndex.addElement(m_an3FrameClipPool[nFrameID][j][0]);
            }
        }

        loadResPart(filter);
    }

    /**
     * nFrameIndex is an offset from the animation's first frame. With a start of 10 and an index
     * of 3, frame-pool row 13 is used, and its column 0 gives the clip list. The end of the
     * animation is not checked.
     */
    public void loadResFrame(int nAnimationIndex, int nFrameIndex, int filter)
    {
        int nFrameID = m_an2AnimationPool[nAnimationIndex][0] + nFrameIndex;
        nFrameID = m_an2FramePool[nFrameID][0];
        for (int i = 0; i < m_an3FrameClipPool[nFrameID].length; i++)
        {
            m_vUsedClipIndex.addElement(m_an3FrameClipPool[nFrameID][i][0]);
        }
        loadResPart(filter);
    }

    /**
     * This runs only in dynamic mode. The vector is cleared after the pass even if loading threw,
     * so the next call starts from an empty selection.
     */
    private void loadResPart(int filter)
    {
        if (m_bDynamicImg)
        {
            try
            {
                if (m_bSplitImg)
                {
                    // The buffer is made on the first partial load and kept, so slices built by
                    // earlier partial loads stay; each pass counts the slots from 0 again.
                    if (m_aImgClipImgBuf == null)
                    {
                        m_aImgClipImgBuf = new Image[m_an2ClipImg.length];// 一个一个的分开的
                    }
                    m_nClipImgBufCnt = 0;
                }

                // An image is loaded only if at least one collected clip row belongs to it. In
                // split mode, images that are not needed still pass through createClipImgBuf with
                // null so that slot numbering stays the same.
                for (int i = 0; i < m_asImgList.length; i++)
                {
                    boolean bNeedLoadCurrImg = isImgUsed(i);
                    Image imgSource = null;
                    if (bNeedLoadCurrImg)
                    {
                        imgSource = GlTools
                                .createImage(m_asImgList[i], filter);
                    }

                    if (m_bSplitImg)
                    {
                        createClipImgBuf(imgSource, i);
                    }
                    else if (imgSource != null)
                    {
                        // An image this load does not need keeps what an earlier load put there.
                        m_aImgSource[i] = imgSource;
                    }
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            m_vUsedClipIndex.clear();
        }
    }

    // *********************************** destroy ******************************************

    public void destroyAll()
    {
        changeMirrorCnt(-1);

        if (m_an2ClipImg != null)
        {
            for (int i = 0; i < m_an2ClipImg.length; i++)
            {
                m_an2ClipImg[i] = null;
            }
            m_an2ClipImg = null;
        }

        if (m_an2ClipEllipse != null)
        {
            for (int i = 0; i < m_an2ClipEllipse.length; i++)
            {
                m_an2ClipEllipse[i] = null;
            }
            m_an2ClipEllipse = null;
        }

        if (m_an2ClipLine != null)
        {
            for (int i = 0; i < m_an2ClipLine.length; i++)
            {
                m_an2ClipLine[i] = null;
            }
            m_an2ClipLine = null;
        }

        if (m_an2ClipRect != null)
        {
            for (int i = 0; i < m_an2ClipRect.length; i++)
            {
                m_an2ClipRect[i] = null;
            }
            m_an2ClipRect = null;
        }

        if (m_an2ClipRoundRect != null)
        {
            for (int i = 0; i < m_an2ClipRoundRect.length; i++)
            {
                m_an2ClipRoundRect[i] = null;
            }
            m_an2ClipRoundRect = null;
        }

        if (m_an2ClipCollision != null)
        {
            for (int i = 0; i < m_an2ClipCollision.length; i++)
            {
                m_an2ClipCollision[i] = null;
            }
            m_an2ClipCollision = null;
        }

        if (m_an2AnimationPool != null)
        {
            for (int i = 0; i < m_an2AnimationPool.length; i++)
            {
                m_an2AnimationPool[i] = null;
            }
            m_an2AnimationPool = null;
        }

        if (m_an2FramePool != null)
        {
            for (int i = 0; i < m_an2FramePool.length; i++)
            {
                m_an2FramePool[i] = null;
            }
            m_an2FramePool = null;
        }

        if (m_an3FrameClipPool != null)
        {
            for (int i = 0; i < m_an3FrameClipPool.length; i++)
            {
                if (m_an3FrameClipPool[i] != null)
                {
                    for (int j = 0; j < m_an3FrameClipPool[i].length; j++)
                    {
                        m_an3FrameClipPool[i][j] = null;
                    }
                    m_an3FrameClipPool[i] = null;
                }
            }
            m_an3FrameClipPool = null;
        }

        m_sAnuName = null;

        if (m_asImgList != null)
        {
            for (int i = 0; i < m_asImgList.length; i++)
            {
                m_asImgList[i] = null;
            }
            m_asImgList = null;
        }

        if (m_aImgSource != null)
        {
            for (int i = 0; i < m_aImgSource.length; i++)
            {
                if (m_aImgSource[i] != null)
                {
                    m_aImgSource[i].destroy();
                    m_aImgSource[i] = null;
                }
            }
            m_aImgSource = null;
        }

        if (m_vUsedClipIndex != null)
        {
            m_vUsedClipIndex.clear();
            m_vUsedClipIndex = null;
        }
        if (m_aImgClipImgBuf != null)
        {
            for (int i = 0; i < m_aImgClipImgBuf.length; i++)
            {
                if (m_aImgClipImgBuf[i] != null)
                {
                    m_aImgClipImgBuf[i].destroy();
                    m_aImgClipImgBuf[i] = null;
                }
            }

            m_aImgClipImgBuf = null;
        }
    }

    /**
     * Adds n, which may be negative, and returns the new total. Synchronization keeps concurrent
     * changes from overwriting one another.
     */
    public synchronized int changeMirrorCnt(int n)
    {
        m_nMirrorCnt += n;
        return m_nMirrorCnt;
    }

    // **************************************private
    // function***********************************

    private boolean isImgUsed(int nImgIndex)
    {
        if (m_vUsedClipIndex.size() == 0)
        {
            return true;
        }
        for (int i = 0; i < m_vUsedClipIndex.size(); i++)
        {
            if (nImgIndex == m_an2ClipImg[m_vUsedClipIndex.get(i)][0])
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the row index with each collected value, unboxing every Integer.
     */
    private boolean isClipUsed(int nClipIndex)
    {
        if (m_vUsedClipIndex.size() == 0)
        {
            return true;
        }
        for (int i = 0; i < m_vUsedClipIndex.size(); i++)
        {
            if (nClipIndex == m_vUsedClipIndex.get(i))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every region row and gives each row of nImgIndex the next slot in turn. Rows of other
     * images are skipped, so calling this once per image in image order gives slots that match row
     * numbers.
     */
    private void createClipImgBuf(Image imgSource, int nImgIndex)// 构造分割后的子图
    {
        for (int i = 0; i < m_an2ClipImg.length; i++)
        {
            if (m_an2ClipImg[i][0] == nImgIndex)
            {
                int x = m_an2ClipImg[i][1];
                int y = m_an2ClipImg[i][2];
                int w = m_an2ClipImg[i][3];
                int h = m_an2ClipImg[i][4];
                // A null source means the image was not needed in this dynamic load; the slot
                // keeps what an earlier load put there but the index is still assigned.
                if (imgSource != null && isClipUsed(i))
                {
                    m_aImgClipImgBuf[m_nClipImgBufCnt] = GlTools.createImage(
                            imgSource, x, y, w, h, 0);
                }
                // The slot is recorded even when nothing was cut, so a row always points to the
                // same slot on every pass.
                m_an2ClipImg[i][5] = m_nClipImgBufCnt;
                m_nClipImgBufCnt++;
            }
        }
    }

    /**
     * Fields must be read in this exact order: a short and a UTF string are skipped, then
     * animations, frames, frame clip lists, image regions, ellipses, lines, rectangles, rounded
     * rectangles and collision rows. Each section begins with its own count.
     */
    private void loadAnu(String sAnuPath) throws Exception
    {
        DataInputStream dis = DeviceTools.getStream(sAnuPath);
        // 跳过文件头
        dis.readShort();
        dis.readUTF();
        // 读Animation池
        int nCnt_Animation = dis.readByte();//动画的个数
        m_an2AnimationPool = new int[nCnt_Animation][];
        for (int i = 0; i < nCnt_Animation; i++)
        {
            m_an2AnimationPool[i] = new int[2];
            m_an2AnimationPool[i][0] = dis.readShort();//动画的开始帧
            m_an2AnimationPool[i][1] = dis.readShort();//动画的结束帧
        }
// 读Frame池
        int nCnt_Frame = dis.readShort();
        m_an2FramePool = new int[nCnt_Frame][];
        for (int i = 0; i < nCnt_Frame; i++)
        {
            m_an2FramePool[i] = new int[4];
            m_an2FramePool[i][0] = dis.readShort(); //对应的拆分信息索引
            m_an2FramePool[i][1] = dis.readByte();
            m_an2FramePool[i][2] = dis.readShort();
            m_an2FramePool[i][3] = dis.readShort();
        }
        // 读Frame中ImgClip拆分信息
        int nCnt_None = dis.readShort();// 未使用

        // Each frame clip list has its own short count, followed by rows of three shorts and one
        // byte.
        int nCnt_Clip = dis.readShort();
        m_an3FrameClipPool = new int[nCnt_Clip][][];
        for (int i = 0; i < nCnt_Clip; i++)
        {
            nCnt_None = dis.readShort();
            m_an3FrameClipPool[i] = new int[nCnt_None][];
            for (int j = 0; j < nCnt_None; j++)
            {
                m_an3FrameClipPool[i][j] = new int[4];
                m_an3FrameClipPool[i][j][0] = dis.readShort();
                m_an3FrameClipPool[i][j][1] = dis.readShort();
                m_an3FrameClipPool[i][j][2] = dis.readShort();
                m_an3FrameClipPool[i][j][3] = dis.readByte();
            }
        }
// 读图片的数量，图片被切割成了多少部分
        nCnt_None = dis.readShort();
        // Each image is prefixed by its region count. The rows are tagged with the image index and
        // appended in image order, which the slot numbering relies on; column 5 stays 0 until
        // slicing.
        int nImgCnt = dis.readByte();
        Vector<int[]> lsImgClip = new Vector<int[]>();
        for (int i = 0; i < nImgCnt; i++)
        {
            nCnt_Frame = dis.readShort();
            for (int j = 0; j < nCnt_Frame; j++)
            {
                int[] anClipImg = new int[6];
                anClipImg[0] = i;	//第几张图片
                anClipImg[1] = dis.readShort();
                anClipImg[2] = dis.readShort();
                anClipImg[3] = dis.readShort();
                anClipImg[4] = dis.readShort();
                lsImgClip.addElement(anClipImg);
            }
        }
        m_an2ClipImg = new int[lsImgClip.size()][];
        for (int i = 0; i < m_an2ClipImg.length; i++)
        {
            m_an2ClipImg[i] = lsImgClip.get(i);
        }
// 读椭圆
        nCnt_Clip = dis.readShort();
        // Each ellipse is four shorts followed by an int, stored in column 4.
        m_an2ClipEllipse = new int[nCnt_Clip][];
        for (int i = 0; i < nCnt_Clip; i++)
        {
            m_an2ClipEllipse[i] = new int[5];
            m_an2ClipEllipse[i][0] = dis.readShort();
            m_an2ClipEllipse[i][1] = dis.readShort();
            m_an2ClipEllipse[i][2] = dis.readShort();
            m_an2ClipEllipse[i][3] = dis.readShort();
            m_an2ClipEllipse[i][4] = dis.readInt();
        }
// 读线
        nCnt_Clip = dis.readShort();
        // Each line is two shorts followed by an int.
        m_an2ClipLine = new int[nCnt_Clip][];
        for (int i = 0; i < nCnt_Clip; i++)
        {
            m_an2ClipLine[i] = new int[3];
            m_an2ClipLine[i][0] = dis.readShort();
            m_an2ClipLine[i][1] = dis.readShort();
            m_an2ClipLine[i][2] = dis.readInt();
        }
// 读矩形
        nCnt_Clip = dis.readShort();
        // Each rectangle is two shorts followed by an int.
        m_an2ClipRect = new int[nCnt_Clip][];
        for (int i = 0; i < nCnt_Clip; i++)
        {
            m_an2ClipRect[i] = new int[3];
            m_an2ClipRect[i][0] = dis.readShort();
            m_an2ClipRect[i][1] = dis.readShort();
            m_an2ClipRect[i][2] = dis.readInt();
        }
// 读圆角矩形
        nCnt_Clip = dis.readShort();
        // Each rounded rectangle is four shorts followed by an int.
        m_an2ClipRoundRect = new int[nCnt_Clip][];
        for (int i = 0; i < nCnt_Clip; i++)
        {
            m_an2ClipRoundRect[i] = new int[5];
            m_an2ClipRoundRect[i][0] = dis.readShort();
            m_an2ClipRoundRect[i][1] = dis.readShort();
            m_an2ClipRoundRect[i][2] = dis.readShort();
            m_an2ClipRoundRect[i][3] = dis.readShort();
            m_an2ClipRoundRect[i][4] = dis.readInt();
        }
// 读碰撞区域
        nCnt_Clip = dis.readShort();
        // Each collision row is two shorts.
        m_an2ClipCollision = new int[nCnt_Clip][];
        for (int i = 0; i < nCnt_Clip; i++)
        {
            m_an2ClipCollision[i] = new int[2];
            m_an2ClipCollision[i][0] = dis.readShort();
            m_an2ClipCollision[i][1] = dis.readShort();
        }

        dis.close();
    }
}
