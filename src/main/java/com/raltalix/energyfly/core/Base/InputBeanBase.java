package com.raltalix.energyfly.core.Base;

import java.io.Serializable;

/**
 * Base of every module input bean. The beans carry the request fields and the ModulesCallback that
 * receives the reply.
 */
public class InputBeanBase implements Serializable {
}
