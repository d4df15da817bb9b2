package raltalix.beans.inputbeans.hera;

import com.raltalix.energyfly.core.Base.InputBeanBase;

/**
 * Input of Hera.transferTrainAdmin.
 */
public class TransferTrainAdminInput extends InputBeanBase {
}
