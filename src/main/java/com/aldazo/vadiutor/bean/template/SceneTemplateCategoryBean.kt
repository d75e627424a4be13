package com.aldazo.vadiutor.bean.template

import java.io.Serializable

/**
 * A titled group of scene templates, shown in sortOrder.
 */
class SceneTemplateCategoryBean(
    var title: String? = null,
    var sortOrder: Int? = null,
    var templates: List<SceneTemplateBean>? = null
) : Serializable
