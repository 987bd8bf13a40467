/*
 * Caches AnuData per resource path so players share one loaded instance, and frees entries whose
 * count has dropped below 1.
 */
package com.welmevio.alienshooter.anu;

import com.welmevio.alienshooter.game.GameTools;

import java.util.Vector;

public class AnuResManager
{
	/**
	 * Searched newest first; null entries are skipped.
	 */
	public static Vector<AnuData> m_vAd = new Vector<AnuData>();
	
	/**
	 * Matches on sAnuPath plus .anu and loads only on a miss, reading the resource list from
	 * sListPath plus .txt; it leaves changeMirrorCnt alone, since players take their own counts.
	 */
	public static AnuData getAnuData(String sAnuPath, String sListPath, int filter)
	{
		String tmp_sPathName = sAnuPath + ".anu";
		AnuData tmp_ad = null;
		for (int i = m_vAd.size() - 1; i > -1; i--)
		{
			tmp_ad = m_vAd.get(i);
			if (tmp_ad == null)
			{
				continue;
			}
			if (tmp_sPathName.equals(tmp_ad.m_sAnuName))
			{
				return tmp_ad;
			}
		}
		
		tmp_ad = new AnuData(sAnuPath + ".anu", GameTools.loadResList(sListPath + ".txt"), false,
				true, filter);
		
		addAnuData(tmp_ad);
		
		return tmp_ad;
	}
	
	public static void addAnuData(AnuData anuData)
	{
		m_vAd.add(anuData);
	}
	
	public static void deleteAnuData(AnuData anuData)
	{
		
		if (anuData != null)
		{
			anuData.destroyAll();
			m_vAd.remove(anuData);
		}
		
	}
	
	public static void sortVector()
	{
		AnuData tmp_ad = null;
		// Walking backwards lets remove drop the current entry without skipping one not yet
		// visited.
		for (int i = m_vAd.size() - 1; i > -1; i--)
		{
			tmp_ad = m_vAd.get(i);
			if (tmp_ad == null)
			{
				continue;
			}
			// Any entry whose changeMirrorCnt(0) result is below 1 is destroyed and removed.
			if (1 > tmp_ad.changeMirrorCnt(0))
			{
				tmp_ad.destroyAll();
				m_vAd.remove(tmp_ad);
				
			}
		}
	}
	
	public static void seeVector()
	{
		AnuData tmp_ad = null;
		for (int i = m_vAd.size() - 1; i > -1; i--)
		{
			
			tmp_ad = m_vAd.get(i);
			// Prints the same entries sortVector would free, with a separator after every entry.
			if (tmp_ad != null && 1 > tmp_ad.changeMirrorCnt(0))
			{
				System.out.println("tmp_ad name = " + tmp_ad.m_sAnuName);
				System.out.println("tmp_ad cnt = " + tmp_ad.changeMirrorCnt(0));	
			}
			System.out.println("----------");
		}
	}
	
}
