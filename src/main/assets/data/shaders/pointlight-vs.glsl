attribute vec3 a_position;
attribute vec3 a_normal;
attribute vec2 a_texCoord0;

uniform mat4 u_projTrans;
uniform vec3 u_lightPos;

varying vec2 v_texCoord;
varying vec3 v_toLight;
varying vec3 v_normal;

void main()
{
    v_texCoord = a_texCoord0;
    v_toLight = u_lightPos - a_position;
    v_normal = a_normal;
    gl_Position = u_projTrans * vec4(a_position, 1.0);
}
