package com.aldazo.vadiutor.bean.template

import java.io.Serializable

/**
 * One scene template for summaries (ai/scene-templates); selected marks the user's current choice.
 */
class SceneTemplateBean(
    var id: Long? = null,
    var title: String? = null,
    var icon: String? = null,
    var selected: Boolean? = null,
    var tags: List<String>? = null
) : Serializable
