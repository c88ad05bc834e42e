/*
 * Declares the eq_info operations: add an entry, fetch one by device tag and custom index, list
 * all, and remove one.
 */
package com.selviro.sanshui.database.dao;

import com.selviro.sanshui.database.entity.EqInfoEntity;

import java.util.List;

public interface EqInfoDao {

    void addEqInfo(EqInfoEntity eqInfo);

    EqInfoEntity getEqInfo(String deviceTag, int customIndex);

    List<EqInfoEntity> getEqInfoList();

    void removeEqInfo(EqInfoEntity eqInfo);
}
